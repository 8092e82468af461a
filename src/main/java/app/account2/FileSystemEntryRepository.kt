package app.account2

import android.content.Context
import app.filesystem3.BackgroundWorkEntity
import app.filesystem3.EntryRoot
import app.filesystem3.FileEntryState
import app.filesystem3.FileSystemLocator
import app.filesystem3.Item
import kotlinx.coroutines.flow.Flow

/**
 * Storage operations for file system entries.
 */
interface FileSystemEntryRepository {
    /** The folder with this mutable record id, or null. */
    suspend fun findFolderById(id: String): Item.FolderItem?

    /** The entry with this mutable record id and its work state and thumbnail, or null. */
    suspend fun getEntryAndDetailsLocally(mutableRecordId: String): FileEntryState?

    /** Reads the directory with this local id from the backend into its local children. */
    suspend fun refreshDirectory(context: Context, directoryId: Long)

    /** Same as [refreshDirectory]; the name the pointer actions use. */
    suspend fun executeDirectoryRequest(context: Context, directoryId: Long)

    /** Refreshes the directory with this mutable record id, after a child was added to it. */
    suspend fun addEntry(context: Context, parentMutableRecordId: String)

    /** Refreshes the directory with this mutable record id, after an entry was moved into it. */
    suspend fun deleteDirectory(context: Context, directoryMutableRecordId: String)

    /** Marks the entry with this mutable record id as known to the backend (no longer local only). */
    suspend fun updateAdoptionStatus(context: Context, mutableRecordId: String)

    /** Deletes the local-only photo backup entries whose asset is not among [assetIds]. */
    suspend fun filter(assetIds: Set<String>)

    suspend fun deleteEntries(mutableRecordIds: List<String>)

    suspend fun deleteEntry(mutableRecordId: String)

    /** The entries with these mutable record ids, with their work state, as a flow. */
    suspend fun getFileSystemEntries(mutableRecordIds: List<String>): Flow<List<FileEntryState>>

    suspend fun getTrashContent(): Flow<List<FileEntryState>>

    /** The children of the directory or volume, with their work state, as a flow. */
    suspend fun observeContent(locator: FileSystemLocator): Flow<List<FileEntryState>>

    suspend fun observeDirectoryFiles(context: Context, locator: FileSystemLocator.DirectoryLocator): Flow<List<FileEntryState>>

    suspend fun getEntries(context: Context, locator: FileSystemLocator.DirectoryLocator): Flow<List<FileEntryState>>

    /** The directory or volume the locator points at. */
    suspend fun getParent(locator: FileSystemLocator): EntryRoot

    suspend fun rename(mutableRecordId: String, name: String)

    suspend fun updatePath(mutableRecordId: String, path: String)

    /** The volume (remote id, local id) the directory with this local id lies in. */
    suspend fun findDirectoryVolumeIdentifier(directoryId: Long): Pair<String, Long>

    suspend fun resolveVolumeId(directoryId: Long): Pair<String, Long>

    /** The volume (remote id, local id) the directory with this mutable record id lies in. */
    suspend fun getVolumeIdentifier(directoryMutableRecordId: String): Pair<String, Long>

    /** The current states of these entries, read again from the database. */
    suspend fun getStates(fileEntries: List<FileEntryState>): List<FileEntryState>

    /** Forgets the downloads of these entries. */
    suspend fun markOnlineOnly(fileEntries: List<FileEntryState>)

    suspend fun insert(item: Item)

    suspend fun insertAll(items: List<Item>)

    suspend fun saveNewEntry(item: Item)

    suspend fun findItem(mutableRecordId: String): Item?

    suspend fun getByMid(mutableRecordId: String): Item?

    suspend fun getItem(id: Long?): Item?

    suspend fun getBackgroundWork(mutableRecordId: String): BackgroundWorkEntity?

    suspend fun markUploadFailed(mutableRecordId: String)

    /** Records the upload of the file as successful, so it is not uploaded a second time. */
    suspend fun markUploadSucceeded(mutableRecordId: String)

    suspend fun markFileDownloaded(mutableRecordId: String, path: String)

    suspend fun markDownloadSuccess(mutableRecordId: String)

    suspend fun markDownloadCancelled(mutableRecordId: String)

    suspend fun markDownloadFailed(mutableRecordId: String, status: BackgroundWorkEntity.BackgroundWorkStatus)
}
