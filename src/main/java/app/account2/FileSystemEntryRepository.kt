package app.account2

import android.content.Context
import app.filesystem3.DirectoryLocator
import app.filesystem3.EnvironmentEntity
import app.filesystem3.FileSystemLocator
import app.filesystem3.Item

/**
 * Storage operations for file system entries.
 */
interface FileSystemEntryRepository {
    /**
     * Most members return Any, so callers must cast the result to what they expect.
     */
    suspend fun syncSince(context: Context, since: Long): Any
    suspend fun insertAll(entries: List<*>): Any

    suspend fun deleteAll(items: List<String>): Any

    suspend fun insertAllBackgroundWork(drives: List<FileSystemLocator?>): Any

    suspend fun getAllFolders(): Any

    suspend fun set(key: String, json: String): Any

    suspend fun insertMutableRecord(task: FileSystemLocator): Any

    suspend fun getLastSyncTime(key: String): Any

    suspend fun getByRemoteId(remoteId: Long): EnvironmentEntity?

    suspend fun insertFolder(folder: Item.FolderItem): Any

    suspend fun getByMainId(locations: List<String>): List<Any>

    suspend fun deleteByMain(location: String): Any

    suspend fun saveFileOrFolder(location: FileSystemLocator): Any

    suspend fun deleteTransferById(transferId: Long): Any

    suspend fun saveList(entry: List<*>): Any

    suspend fun getByFolderId(mainId: String): Any

    suspend fun setLastSyncTime(key: String, timestamp: Long): Any

    suspend fun syncFolder(context: Context, folderId: String): Any

    suspend fun rename(id: String, name: String): Any

    suspend fun syncLocation(context: Context, entry: FileSystemLocator.Entry): Any

    suspend fun deleteByIds(ids: Set<*>): Any

    suspend fun getById(id: String): Any

    suspend fun deleteById(id: String): Any

    suspend fun getByParentId(parentId: String): Any

    suspend fun getByName(name: String): Any

    suspend fun getByPath(path: String): Any

    suspend fun updateStatus(id: String, status: DirectoryLocator.Status): Any

    suspend fun setEnabled(id: String, enabled: Boolean): Any

    /**
     * first() throws NoSuchElementException when getByMainId returns an empty list for folderName.
     */
    suspend fun findFolder(folderName: String) = getByMainId(listOf(folderName)).first()

    /**
     * This is a one-element deleteAll, and its result is discarded.
     */
    suspend fun deleteFolder(drive: String) {
        deleteAll(listOf(drive))
    }
}
