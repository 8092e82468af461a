/*
 * Implements FileSystemEntryRepository over local DAOs and the backend. Lookups and observations
 * go straight to the file system DAOs, and item writes go through store, which upserts by mutable
 * record id. A directory refresh fetches the directory's mutable record and saves its cloud asset
 * list. It then reads the DAG the record names, upserts the children, and prunes stale ones
 * together with their downloads, background work and asset rows. Volume ids are resolved by
 * walking stored parents locally and by reading the directory's record remotely.
 */
package repository

import android.content.Context
import app.account2.FileSystemEntryRepository
import app.dag.DagRepository
import app.filesystem2.FileCache
import app.filesystem3.BackgroundWorkEntity
import app.filesystem3.DriveId
import app.filesystem3.EntryRoot
import app.filesystem3.FileEntryState
import app.filesystem3.FileSystemEntry
import app.filesystem3.FileSystemEntry.FileSystemEntryType
import app.filesystem3.FileSystemLocator
import app.filesystem3.Item
import app.filesystem3.RecordEntry
import app.result.unwrap
import app.storage.CloudAssetSource
import app.storage.FileSystemRepository
import app.storage.TransferRecorder
import app.sync2.MutableRecordSource
import com.cyrelor.android.modules.logger.di.Log
import java.time.Clock
import java.time.OffsetDateTime
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import time.stamp.IsoDateTime

/**
 * The file system entries: kept in the database (entries, their background work and the metadata
 * items of directories) and read from the backend through the directory's mutable record and DAG.
 * Each dependency is a suspend factory, invoked on every use.
 */
class SettingsRepository(
    private val clock: Clock = IsoDateTime.clock(),
    private val backgroundWorkDao: suspend () -> TransferRecorder,
    private val cloudAssetMetadataItemDao: suspend () -> CloudAssetSource,
    /** The DAG repository. */
    private val userModule: suspend () -> DagRepository,
    private val fileSystemDaos: suspend () -> FileSystemRepository,
    /** The mutable record source. */
    private val syncModule: suspend () -> MutableRecordSource,
) : FileSystemEntryRepository {

    override suspend fun findFolderById(id: String): Item.FolderItem? = fileSystemDaos().findFolder(id)

    /**
     * The single id yields its first state, or null when it is not stored.
     */
    override suspend fun getEntryAndDetailsLocally(mutableRecordId: String): FileEntryState? =
        fileSystemDaos().getEntryStates(listOf(mutableRecordId)).firstOrNull() as FileEntryState?

    override suspend fun refreshDirectory(context: Context, directoryId: Long) {
        // Unlike refreshByMutableRecordId, an unknown local id fails here with
        // IllegalStateException instead of being skipped.
        val directory = getItem(directoryId) ?: error("Unknown directory $directoryId.")
        refresh(context, directory.remoteId, directoryId)
    }

    override suspend fun executeDirectoryRequest(context: Context, directoryId: Long) =
        refreshDirectory(context, directoryId)

    /**
     * Adding an entry refreshes its parent, so the new child arrives through the backend listing.
     */
    override suspend fun addEntry(context: Context, parentMutableRecordId: String) =
        refreshByMutableRecordId(context, parentMutableRecordId)

    /**
     * The directory's own listing is refreshed under the given mutable record id.
     */
    override suspend fun deleteDirectory(context: Context, directoryMutableRecordId: String) =
        refreshByMutableRecordId(context, directoryMutableRecordId)

    override suspend fun updateAdoptionStatus(context: Context, mutableRecordId: String) =
        fileSystemDaos().updateEntryFlag(false, mutableRecordId)

    /** A directory not stored locally is not refreshed. */
    private suspend fun refreshByMutableRecordId(context: Context, mutableRecordId: String) {
        val directory = findItem(mutableRecordId) ?: return
        refresh(context, mutableRecordId, directory.id)
    }

    /**
     * Stores the children the directory's DAG names under the directory (keeping the local id and
     * download path of those already stored), then deletes the stale children with their
     * downloaded copies. Entries that exist only on the device, or did when the refresh began, are kept.
     */
    private suspend fun refresh(context: Context, mutableRecordId: String, directoryId: Long) {
        Log.v("[STORAGE] Starting refresh of directory with local ID: $directoryId and remote ID: $mutableRecordId")
        // Only the children here before the listing is read, and not local-only then, are checked
        // for staleness below: an upload that ends while it is read is missing from it, yet no
        // longer local-only when the children are read below, and so is one added meanwhile.
        val childrenBefore = fileSystemDaos().getItems(DriveId.FileSystemPointer.RemoteRequest(directoryId)).filterIsInstance<Item>()
        // Example: stored children A (remote) and B (local folder) give remoteIdsBefore = {A}, so
        // B can never be judged stale.
        val remoteIdsBefore = childrenBefore
            .filter { it !is Item.FileItem.SizedFileItem.LocalSizedFileItem && it !is Item.FolderItem.LocalFolderItem }.map { it.remoteId }.toSet()
        // The record supplies the content id and block key of the directory's DAG.
        val record = syncModule().getMutableRecord(mutableRecordId).unwrap()
        // The directory's list of backed-up assets (photo backup's "already uploaded" set).
        (record as? app.filesystem3.MutableRecord2.SizedMutableRecord.MetadataMutableRecord.ItemMutableRecord.DirectoryMutableRecord)?.let {
            // Only a directory record's asset list is saved, with a null list saved as empty; for
            // other record types the stored assets are left as they were.
            cloudAssetMetadataItemDao().replaceAssets(mutableRecordId, it.cloudAssetMetadata.orEmpty().filterIsInstance<app.filesystem3.CloudAssetMetadata>())
        }
        val dag = userModule().fetchBlockAlt(record.contentId, record.blockKey)
        // Duplicate children keep their first occurrence, so each mutable record id yields one
        // entry.
        val records = dag.children.distinctBy { it.mutableRecordId }
        val pointer = DriveId.FileSystemPointer.RemoteRequest(directoryId)
        // Read again after the remote calls, so ids and staleness reflect the rows as they are
        // now.
        val children = fileSystemDaos().getItems(pointer).filterIsInstance<Item>()
        // If two stored children share a remote id, the later one wins in this map.
        val childrenByRemoteId = children.associateBy { it.remoteId }
        // Each listed child becomes a remote, untrashed entry stamped with the clock's current
        // time. A known child keeps its id, path and asset metadata; an unknown one carries id 0.
        // Directories get no size, and any child that is not a directory is typed FILE.
        val entries = records.map { child ->
            val known = childrenByRemoteId[child.mutableRecordId]
            FileSystemEntry(
                id = known?.id ?: 0L,
                lastUpdateDateTime = OffsetDateTime.now(clock),
                mutableRecordId = child.mutableRecordId,
                isLocalOnly = false,
                isTrashed = false,
                parentDirectoryId = directoryId,
                name = child.name,
                parentVolumeId = null,
                path = (known as? Item.FileItem)?.path,
                sizeInBytes = if (child is RecordEntry.Item.File) child.sizeInBytes else null,
                type = if (child is RecordEntry.Item.Directory) FileSystemEntryType.DIRECTORY else FileSystemEntryType.FILE,
                cloudAssetMetadata = (known as? Item.FileItem)?.cloudAssetMetadata,
            )
        }
        // Upserting before the deletes means a failure here leaves the stale children in place.
        store(entries)
        val remoteIds = records.map { it.mutableRecordId }.toSet()
        // Example: before {A, B}, listing {A, C}, now stored {A, B, C, D} with D added during the
        // read. Only B is stale, because D was not in remoteIdsBefore.
        val stale = children.filter { item ->
            item !is Item.FileItem.SizedFileItem.LocalSizedFileItem &&
                item !is Item.FolderItem.LocalFolderItem &&
                item.remoteId in remoteIdsBefore &&
                item.remoteId !in remoteIds
        }
        if (stale.isNotEmpty()) {
            // Downloaded copies go first, then the entry rows by local id, then background work
            // and assets by remote id.
            FileCache.DownloadFolder.deleteAllNamed(context, stale.map { it.remoteId })
            fileSystemDaos().fileSystemEntryDao().deleteByIds(stale.map { it.id })
            backgroundWorkDao().deleteItems(stale.map { it.remoteId })
            cloudAssetMetadataItemDao().deleteAssets(stale.map { it.remoteId })
        }
        Log.v("[STORAGE] Completed refresh of directory with local ID: $directoryId, ${entries.size} children, ${stale.size} deleted")
    }

    override suspend fun filter(assetIds: Set<String>) = fileSystemDaos().pruneEntries(assetIds)

    /** The metadata items of deleted directories go with them. */
    override suspend fun deleteEntries(mutableRecordIds: List<String>) {
        // Rows are removed by remote id from all three tables; unlike a refresh, downloaded copies
        // are not deleted here.
        fileSystemDaos().fileSystemEntryDao().deleteUsersByRemoteIds(mutableRecordIds)
        backgroundWorkDao().deleteItems(mutableRecordIds)
        cloudAssetMetadataItemDao().deleteAssets(mutableRecordIds)
    }

    override suspend fun deleteEntry(mutableRecordId: String) = deleteEntries(listOf(mutableRecordId))

    /**
     * These casts only retype the DAO flows; because of erasure, element types are not checked at
     * run time.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun getFileSystemEntries(mutableRecordIds: List<String>) =
        fileSystemDaos().observeItemsByMutableRecordIds(mutableRecordIds) as Flow<List<FileEntryState>>

    @Suppress("UNCHECKED_CAST")
    override suspend fun getTrashContent() = fileSystemDaos().countEntries() as Flow<List<FileEntryState>>

    @Suppress("UNCHECKED_CAST")
    override suspend fun observeContent(locator: FileSystemLocator) =
        fileSystemDaos().getEntry(locator) as Flow<List<FileEntryState>>

    /**
     * Both directory variants ignore context and observe the same flow as observeContent.
     */
    override suspend fun observeDirectoryFiles(context: Context, locator: FileSystemLocator.DirectoryLocator) =
        observeContent(locator)

    override suspend fun getEntries(context: Context, locator: FileSystemLocator.DirectoryLocator) =
        observeContent(locator)

    /**
     * Suspends until the DAO flow emits, then takes that first value.
     */
    override suspend fun getParent(locator: FileSystemLocator): EntryRoot = fileSystemDaos().findEntry(locator).first()

    override suspend fun rename(mutableRecordId: String, name: String) =
        fileSystemDaos().replacePointer(mutableRecordId, name)

    override suspend fun updatePath(mutableRecordId: String, path: String) =
        fileSystemDaos().setPointer(mutableRecordId, path)

    /** A directory's own id pair: its mutable record id and its local id (IdMappingResolver's answer). */
    override suspend fun findDirectoryVolumeIdentifier(directoryId: Long): Pair<String, Long> {
        // Both values come from the stored row, with no backend call.
        val directory = getItem(directoryId) ?: error("Unknown directory $directoryId.")
        return directory.remoteId to directory.id
    }

    /**
     * The volume's id pair: the local id is found by walking up the parents to the volume; the remote
     * id is the one the directory's mutable record names.
     */
    override suspend fun resolveVolumeId(directoryId: Long): Pair<String, Long> {
        val directory = getItem(directoryId) ?: error("Unknown directory $directoryId.")
        var parent = directory.parent
        // Walks up while the parent points at another directory. Example: dir 5 has parent
        // RemoteRequest(3), and dir 3 has parent IdRef of volume 1, so the walk ends with volumeId
        // 1. A missing row makes the parent null, which fails below.
        while (parent is DriveId.FileSystemPointer.RemoteRequest) {
            parent = getItem(parent.directoryId)?.parent
        }
        val volumeLocalId = (parent as? DriveId.FileSystemPointer.IdRef)?.volumeId
            ?: error("Directory $directoryId lies in no volume.")
        // The remote volume id comes from the directory's own record, fetched from the backend,
        // not from the walk.
        val volumeRemoteId = syncModule().getMutableRecord(directory.remoteId).unwrap().volumeMutableRecordId
            ?: error("Directory $directoryId names no volume.")
        return volumeRemoteId to volumeLocalId
    }

    override suspend fun getVolumeIdentifier(directoryMutableRecordId: String): Pair<String, Long> {
        // A directory not stored locally fails here with IllegalStateException.
        val directory = findItem(directoryMutableRecordId) ?: error("Unknown directory $directoryMutableRecordId.")
        return resolveVolumeId(directory.id)
    }

    /**
     * States are re-read by remote id; entries no longer stored drop out, and the order is the
     * DAO's.
     */
    override suspend fun getStates(fileEntries: List<FileEntryState>): List<FileEntryState> =
        fileSystemDaos().getEntryStates(fileEntries.map { it.fileSystemEntry.remoteId }).filterIsInstance<FileEntryState>()

    /**
     * Going online-only deletes the entries' background work rows.
     */
    override suspend fun markOnlineOnly(fileEntries: List<FileEntryState>) =
        backgroundWorkDao().deleteItems(fileEntries.map { it.fileSystemEntry.remoteId })

    override suspend fun insert(item: Item) {
        store(listOf(item.toEntry()))
    }

    override suspend fun insertAll(items: List<Item>) {
        store(items.map { it.toEntry() })
    }

    override suspend fun saveNewEntry(item: Item) = insert(item)

    override suspend fun findItem(mutableRecordId: String) = fileSystemDaos().findItem(mutableRecordId) as Item?

    override suspend fun getByMid(mutableRecordId: String) = findItem(mutableRecordId)

    /**
     * A null id returns null without touching the DAO.
     */
    override suspend fun getItem(id: Long?) = id?.let { fileSystemDaos().findItemById(it) as Item? }

    override suspend fun getBackgroundWork(mutableRecordId: String) =
        backgroundWorkDao().clearFileEntry(mutableRecordId) as BackgroundWorkEntity?

    override suspend fun markUploadFailed(mutableRecordId: String) = backgroundWorkDao().reportUploadFailure(mutableRecordId)

    override suspend fun markUploadSucceeded(mutableRecordId: String) = backgroundWorkDao().reportUploadSuccess(mutableRecordId)

    /**
     * A finished download records the file's path on its entry.
     */
    override suspend fun markFileDownloaded(mutableRecordId: String, path: String) = updatePath(mutableRecordId, path)

    override suspend fun markDownloadSuccess(mutableRecordId: String) = backgroundWorkDao().reportDownloadSuccess(mutableRecordId)

    /**
     * A cancelled download drops its background work row instead of recording a status.
     */
    override suspend fun markDownloadCancelled(mutableRecordId: String) = backgroundWorkDao().deleteItems(listOf(mutableRecordId))

    override suspend fun markDownloadFailed(mutableRecordId: String, status: BackgroundWorkEntity.BackgroundWorkStatus) =
        backgroundWorkDao().reportDownloadStatus(mutableRecordId, status)

    /** Inserts the entries whose mutable record id is new and updates the others in place. */
    private suspend fun store(entries: List<FileSystemEntry>) {
        val dao = fileSystemDaos().fileSystemEntryDao()
        // One query fetches the stored ids of all entries, keyed by mutable record id.
        val stored = dao.getUsersByRemoteIds(entries.map { it.mutableRecordId })
        entries.forEach { entry ->
            val id = stored[entry.mutableRecordId]
            // An update takes the stored local id, whatever id the entry carried; an id missing
            // from the lookup means the entry is inserted as is.
            if (id == null) dao.insert(entry) else dao.update(entry.copy(id = id))
        }
    }

    /** Local variants exist only on the device until the backend knows them. */
    private fun Item.toEntry() = FileSystemEntry(
        id = id,
        lastUpdateDateTime = lastUpdateDateTime,
        mutableRecordId = remoteId,
        isLocalOnly = this is Item.FolderItem.LocalFolderItem || this is Item.FileItem.SizedFileItem.LocalSizedFileItem,
        isTrashed = isTrashed,
        parentDirectoryId = (parent as? DriveId.FileSystemPointer.RemoteRequest)?.directoryId,
        name = name,
        parentVolumeId = (parent as? DriveId.FileSystemPointer.IdRef)?.volumeId,
        path = (this as? Item.FileItem)?.path,
        sizeInBytes = (this as? Item.FileItem.SizedFileItem)?.sizeInBytes,
        type = if (this is Item.FolderItem) FileSystemEntryType.DIRECTORY else FileSystemEntryType.FILE,
        cloudAssetMetadata = (this as? Item.FileItem)?.cloudAssetMetadata,
    )
}
