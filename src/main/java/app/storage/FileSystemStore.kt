package app.storage

import app.filesystem3.DriveId
import app.filesystem3.EntryRoot
import app.filesystem3.FileSystemEntry
import app.filesystem3.FileSystemLocator
import app.filesystem3.Item
import kotlinx.coroutines.flow.Flow

/**
 * The file system entries kept on the device. Members carry the implementation's names; what each
 * does is the entry DAO call it makes (see FileSystemRepository).
 */
interface FileSystemStore {
    /** Items stored under the pointer (its directory or volume). */
    suspend fun getItems(pointer: DriveId.FileSystemPointer): List<Any?>

    /** Every stored item that is in the trash. */
    suspend fun getTrashedItems(): List<Any?>

    /** The item with this local id, or null. */
    suspend fun findItemById(id: Long): Any?

    /** Items under the pointer, as a flow. */
    suspend fun observeItems(pointer: DriveId.FileSystemPointer): Flow<Any?>

    suspend fun clearEntries()

    suspend fun replacePointer(id: String, fileId: String)

    /** The folder with this mutable record id, or null. */
    suspend fun findFolder(mutableRecordId: String): Item.FolderItem?

    suspend fun setPointer(id: String, fileId: String)

    /** Deletes the entries with these mutable record ids. */
    suspend fun pruneEntries(ids: Set<String>)

    suspend fun getEntry(entry: FileSystemLocator): Flow<List<*>>

    suspend fun setTimestamp(fileId: String, deletedAt: Long)

    suspend fun findEntry(path: FileSystemLocator): Flow<EntryRoot>

    suspend fun countEntries(): Flow<Any?>

    /** Items with these mutable record ids, as a flow. */
    suspend fun observeItemsByMutableRecordIds(ids: List<String>): Flow<Any?>

    /** The item with this mutable record id, or null. */
    suspend fun findItem(mutableRecordId: String): Any?

    suspend fun getItemsByMutableRecordIds(ids: List<String>): List<Any?>

    /** Sets whether the entry exists only on the device. */
    suspend fun updateEntryFlag(ids: Boolean, path: String)

    suspend fun getEntryStates(ids: List<String>): List<Any?>

    /** Inserts the entries, or updates the stored ones with the same mutable record id. */
    suspend fun upsertEntries(entries: List<FileSystemEntry>)

    /** Deletes the entries with these local ids. */
    suspend fun deleteEntriesByLocalIds(ids: List<Long>)

    /** Deletes the entries with these mutable record ids. */
    suspend fun deleteEntriesByRemoteIds(ids: List<String>)
}
