package app.storage

import app.dao.FileSystemFlows
import app.dao.RecordRepository
import app.filesystem3.DriveId
import app.filesystem3.FileSystemLocator
import kotlinx.coroutines.flow.Flow

/**
 * Each method gets its DAO by calling the supplied suspend factory on every use. Nothing is cached
 * here, so the factory decides whether instances are shared. The entry factory is also passed to
 * ParentIdRepository.
 */
class FileSystemRepository(
    override val fileSystemEntryDao: suspend () -> RecordRepository,
    override val fileSystemPointerDao: suspend () -> FileSystemFlows
) : ParentIdRepository(fileSystemEntryDao), FileSystemStore {

    override suspend fun insertPointer(dispatcher: DriveId.FileSystemPointer): DriveId.FileSystemPointer =
        this.fileSystemEntryDao().loadByReference(dispatcher)

    override suspend fun getAllPointers(): List<DriveId.FileSystemPointer> =
        this.fileSystemEntryDao().loadAll()

    override suspend fun deleteOlderThan(cutoff: Long): Int =
        this.fileSystemEntryDao().findOneById(cutoff)

    override suspend fun savePointer(dispatcher: DriveId.FileSystemPointer): Long =
        this.fileSystemEntryDao().referenceFlow(dispatcher)

    override suspend fun clearEntries() =
        this.fileSystemEntryDao().clearAll()

    override suspend fun replacePointer(id: String, fileId: String) =
        this.fileSystemEntryDao().updateText(id, fileId)

    override suspend fun clearPointer(id: String) =
        this.fileSystemEntryDao().findNamed(id)

    override suspend fun setPointer(id: String, fileId: String) {
        this.fileSystemEntryDao().updateLabel(id, fileId)
    }

    override suspend fun pruneEntries(ids: Set<String>) {
        this.fileSystemEntryDao().deleteIds(ids)
    }

    /**
     * Only this method and findEntry use the pointer DAO; every other member goes through the
     * entry DAO.
     */
    override suspend fun getEntry(entry: FileSystemLocator): List<FileSystemLocator> =
        this.fileSystemPointerDao().observeChildren(entry)

    override suspend fun setTimestamp(fileId: String, deletedAt: Long) {
        this.fileSystemEntryDao().updateValue(fileId, deletedAt)
    }

    /**
     * The call suspends only to obtain the DAO; results arrive through the returned Flow.
     */
    override suspend fun findEntry(path: FileSystemLocator): Flow<FileSystemLocator?> =
        this.fileSystemPointerDao().observeEntry(path)

    override suspend fun countEntries(): Flow<Long?> =
        this.fileSystemEntryDao().allFlow()

    override suspend fun deleteByIds(ids: List<String>): Flow<List<FileSystemLocator?>> =
        this.fileSystemEntryDao().recordsFlow(ids)

    override suspend fun removeByPath(path: String): Flow<FileSystemLocator?> =
        this.fileSystemEntryDao().findOne(path)

    override suspend fun removeEntries(expectedModifiedAt: List<DriveId.FileSystemPointer>) =
        this.fileSystemEntryDao().convertIds(expectedModifiedAt)

    /**
     * The DAO takes the path first and the flag second, the reverse of this method's parameters,
     * so they are swapped here.
     */
    override suspend fun updateEntryFlag(ids: Boolean, path: String) {
        this.fileSystemEntryDao().updateFlag(path, ids)
    }

    override suspend fun saveEntries(ids: List<DriveId.FileSystemPointer>) =
        this.fileSystemEntryDao().convertEntities(ids)

}
