/*
 * Exposes storage for file-system entries by forwarding each operation to a data-access object
 * obtained from a suspending provider. Every method invokes its provider again on each call, and
 * the class keeps no results of its own between calls. Entry reads, writes and deletions go
 * through the RecordRepository provider. The two locator-based observations, getEntry and
 * findEntry, go through the FileSystemFlows provider. No method adds logic beyond passing its
 * arguments on and returning the result.
 */
package app.storage

import app.dao.FileSystemFlows
import app.dao.RecordRepository
import app.filesystem3.DriveId
import app.filesystem3.EntryRoot
import app.filesystem3.FileSystemEntry
import app.filesystem3.FileSystemLocator
import kotlinx.coroutines.flow.Flow

/**
 * The entry provider is also handed to ParentIdRepository, so both classes reach the same
 * RecordRepository source.
 */
class FileSystemRepository(
    override val fileSystemEntryDao: suspend () -> RecordRepository,
    override val fileSystemPointerDao: suspend () -> FileSystemFlows
) : ParentIdRepository(fileSystemEntryDao), FileSystemStore {

    override suspend fun getItems(pointer: DriveId.FileSystemPointer): List<Any?> =
        this.fileSystemEntryDao().loadByReference(pointer)

    override suspend fun getTrashedItems(): List<Any?> =
        this.fileSystemEntryDao().loadAll()

    override suspend fun findItemById(id: Long): Any? =
        this.fileSystemEntryDao().findOneById(id)

    override suspend fun observeItems(pointer: DriveId.FileSystemPointer): Flow<Any?> =
        this.fileSystemEntryDao().referenceFlow(pointer)

    override suspend fun clearEntries() =
        this.fileSystemEntryDao().clearAll()

    /**
     * Forwards id and fileId in the same order to updateText, while setPointer below sends them to
     * updateLabel instead.
     */
    override suspend fun replacePointer(id: String, fileId: String) =
        this.fileSystemEntryDao().updateText(id, fileId)

    override suspend fun findFolder(mutableRecordId: String) =
        this.fileSystemEntryDao().findNamed(mutableRecordId)

    override suspend fun setPointer(id: String, fileId: String) {
        this.fileSystemEntryDao().updateLabel(id, fileId)
    }

    override suspend fun pruneEntries(ids: Set<String>) {
        this.fileSystemEntryDao().deleteIds(ids)
    }

    /**
     * Returns the child-observation flow directly, so callers get updates only while they collect
     * it.
     */
    override suspend fun getEntry(entry: FileSystemLocator): Flow<List<*>> =
        this.fileSystemPointerDao().observeChildren(entry)

    /**
     * The deletedAt value is stored for fileId through updateValue.
     */
    override suspend fun setTimestamp(fileId: String, deletedAt: Long) {
        this.fileSystemEntryDao().updateValue(fileId, deletedAt)
    }

    override suspend fun findEntry(path: FileSystemLocator): Flow<EntryRoot> =
        this.fileSystemPointerDao().observeEntry(path)

    override suspend fun countEntries(): Flow<Any?> =
        this.fileSystemEntryDao().allFlow()

    override suspend fun observeItemsByMutableRecordIds(ids: List<String>): Flow<Any?> =
        this.fileSystemEntryDao().recordsFlow(ids)

    override suspend fun findItem(mutableRecordId: String): Any? =
        this.fileSystemEntryDao().findOne(mutableRecordId)

    override suspend fun getItemsByMutableRecordIds(ids: List<String>) =
        this.fileSystemEntryDao().convertIds(ids)

    /**
     * Arguments are passed in reverse order: path first, then the Boolean parameter named ids.
     */
    override suspend fun updateEntryFlag(ids: Boolean, path: String) {
        this.fileSystemEntryDao().updateLocalOnly(path, ids)
    }

    override suspend fun getEntryStates(ids: List<String>) =
        this.fileSystemEntryDao().convertEntities(ids)

    override suspend fun upsertEntries(entries: List<FileSystemEntry>) {
        this.fileSystemEntryDao().upsert(entries)
    }

    override suspend fun deleteEntriesByLocalIds(ids: List<Long>) =
        this.fileSystemEntryDao().deleteByIds(ids)

    override suspend fun deleteEntriesByRemoteIds(ids: List<String>) =
        this.fileSystemEntryDao().deleteUsersByRemoteIds(ids)
}
