/*
 * Maps volumes between local and remote IDs, lists and creates volume records, and brings a
 * volume's stored children in line with the children listed in its remote DAG. Each collaborator
 * comes from a suspend factory that is called again at every use. refreshVolume is the central
 * path: it snapshots the current children, loads the volume's mutable record and DAG, upserts
 * entries for the listed records, then deletes stored children that have left the listing.
 * createVolume and both refresh-by-ID methods resolve a VolumeIdentifier and then call it.
 */
package app.account2

import android.content.Context
import app.crypto.BytesTransformer
import app.dag.DagRepository
import app.filesystem3.BlockRef
import app.filesystem3.DriveId.FileSystemPointer
import app.filesystem3.FileSystemLocator.VolumeLocator
import app.filesystem3.Item
import app.filesystem3.Item.FileItem.SizedFileItem.LocalSizedFileItem
import app.filesystem3.Item.FolderItem.LocalFolderItem
import app.filesystem3.MutableRecord2
import app.filesystem3.FileEntryState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import app.filesystem3.MutableRecord2.SizedMutableRecord.MetadataMutableRecord.VolumeMutableRecord
import app.filesystem2.FileCache.DownloadFolder
import app.filesystem3.Dag2.VersionedDag.VolumeDag
import app.records.removeDuplicateRecords
import app.result.unwrap
import app.storage.FileSystemStore
import app.storage.PageSource
import app.sync2.MutableRecordSource
import app.trash.mapping.toDtos
import app.trash.mapping.toLocalItems
import com.cyrelor.android.modules.logger.di.Log
import java.time.Clock
import time.stamp.IsoDateTime
import time.stamp.TimestampProvider

class VolumeRepositoryImpl(
    private val clock: Clock = IsoDateTime.clock(),
    private val cryptography: suspend () -> BytesTransformer,
    private val dagRepository: suspend () -> DagRepository,
    private val fileSystemEntryLocalDataSource: suspend () -> FileSystemStore,
    private val mutableRecordRepository: suspend () -> MutableRecordSource,
    private val timeProvider: suspend () -> TimestampProvider,
    private val volumeLocalDataSource: suspend () -> PageSource,
) : RemoteWorkStore {

    /**
     * A missing mapping throws IllegalStateException instead of returning null, as the remote-ID
     * lookup below also does.
     */
    override suspend fun getVolumeIdByLocalId(localId: VolumeLocalId): VolumeIdentifier =
        volumeLocalDataSource().findFirstEntry(localId)
            ?: throw IllegalStateException("Unable to get volume ID mapping.")

    override suspend fun getVolumeIdByRemoteId(remoteId: VolumeRemoteId): VolumeIdentifier =
        volumeLocalDataSource().findFirstByName(
            remoteId
        ) ?: throw IllegalStateException("Unable to get volume remote ID mapping.")

    /**
     * The keys of getAllIds are the remote IDs, since the refresh methods build
     * VolumeIdentifier(key, value) from them. All of them are passed together as mutable record
     * IDs in a single request.
     */
    override suspend fun listVolumes(): List<MutableRecord2> =
        mutableRecordRepository().getMutableRecords(volumeLocalDataSource().getAllIds().keys.toList()).unwrap()

    /**
     * Only reads the stored items addressed by the locator's volume ID and returns them as the
     * result. The context is not used.
     */
    override suspend fun registerVolume(
        context: Context,
        locator: VolumeLocator
    ): Volume? = fileSystemEntryLocalDataSource().getItems(
        FileSystemPointer.IdRef(
            volumeId = locator.volumeId
        )
    )

    /**
     * Issues one getVolume call per remote ID, in the iteration order of the ID map.
     */
    override suspend fun getVolumeRecords(): List<VolumeRecord> =
        volumeLocalDataSource().getAllIds().keys.map { volumeLocalDataSource().getVolume(it) }

    override suspend fun createVolume(context: Context) {
        // The root volume record supplies both halves of the identifier: remoteId and id.
        volumeLocalDataSource().getRootVolume().run {
            refreshVolume(
                context = context,
                identifier = VolumeIdentifier(remoteId, id)
            )
        }
    }

    /**
     * Wraps the single remote ID in a list, because deleteAll takes a batch.
     */
    override suspend fun deleteVolume(remoteId: VolumeRemoteId) =
        volumeLocalDataSource().deleteAll(listOf(remoteId))

    override suspend fun refreshVolumeByRemoteId(
        context: Context,
        remoteId: VolumeRemoteId
    ) {
        // Does a linear search by key. An unknown remote ID matches nothing, so the call returns
        // without refreshing or throwing.
        volumeLocalDataSource().getAllIds().entries.find { entry ->
            entry.key == remoteId
        }?.run {
            refreshVolume(
                context = context,
                identifier = VolumeIdentifier(key, value)
            )
        }
    }

    override suspend fun createVolumeWithKey(
        volumeDag: VolumeDag,
        bytes: ByteArray
    ): Pair<VolumeDag, VolumeMutableRecord> {
        Log.v("[STORAGE] Creating new volume...")
        // A fresh random hash is used as the record ID, so two calls with the same DAG still
        // produce distinct records.
        val mutableRecordId: RecordId = cryptography().generateRandomHash()

        // The loaded node must be a BlockRef.Volume; any other node type makes the cast throw
        // ClassCastException.
        val volume = dagRepository().loadNode(volumeDag) as BlockRef.Volume
        Log.v("[STORAGE] Created volume DAG with block key and content Id.")
        val blockKey = volume.blockKey
        val contentId = volume.contentId
        val contentIdHash = with(cryptography()) { volume.contentId.sha256Hex() }
        // A brand-new volume has no predecessor. So the previous hash is null, expiry is 0, size
        // is 0 and updateDate stays null.
        val previousHash: String? = null
        val expiry = 0L
        // The creation time comes from timeProvider in seconds, not from the injected clock.
        val createDate = timeProvider().timestampSeconds()

        val newVolumeRecord = VolumeMutableRecord(
            blockKey = blockKey,
            contentId = contentId,
            contentIdHash = contentIdHash,
            previousContentIdHash = previousHash,
            expiryTimestampEpochSeconds = expiry,
            mutableRecordId = mutableRecordId,
            updateDate = null,
            sizeInBytes = 0L,
            createDate = createDate,
            dedupKey = volume.dedupKey,
        )

        // The record is persisted with the supplied bytes before the method returns. The returned
        // pair repeats the caller's volumeDag as given.
        mutableRecordRepository().createMutableRecord(newVolumeRecord, bytes)
        Log.i("[STORAGE] Volume created successfully with mutable record ID: $mutableRecordId")

        return volumeDag to newVolumeRecord
    }

    override suspend fun refreshVolumeByLocalId(
        context: Context,
        localId: VolumeLocalId
    ) {
        // Works like refreshVolumeByRemoteId but matches on the map value, the local ID.
        volumeLocalDataSource().getAllIds().entries.find { entry ->
            entry.value == localId
        }?.run {
            refreshVolume(
                context = context,
                identifier = VolumeIdentifier(key, value)
            )
        }
    }

    /**
     * The identifier's remote ID must resolve to a volume mutable record, because its contentId
     * and blockKey are needed to fetch the DAG.
     */
    suspend fun refreshVolume(context: Context, identifier: VolumeIdentifier) {
        val (volumeRemoteId, volumeLocalId) = identifier

        Log.v(
            "[STORAGE] Starting refresh of volume with local ID: $volumeLocalId and remote ID: $volumeRemoteId",
        )

        // Only the children here before the listing is read, and not local-only then, are checked
        // for staleness below: the listing may lack one still local-only, even when another refresh
        // has found it on the backend by the time the children are read, and one added while this
        // refresh runs (a file picked for upload).
        val childrenBefore = fileSystemEntryLocalDataSource().getItems(FileSystemPointer.IdRef(volumeId = volumeLocalId)).filterIsInstance<Item>()
        // Example: the snapshot holds remote children a and b, and the listing holds a and c. Then
        // b is deleted later. A child d stored while the refresh runs is absent from this set, so
        // it survives.
        val remoteIdsBefore = childrenBefore
            .filter { it !is LocalSizedFileItem && it !is LocalFolderItem }.map { it.remoteId }.toSet()

        // Retrieve the volume mutable record using the remote ID
        val mutableRecord = mutableRecordRepository().getVolumeRecord(volumeRemoteId)

        // Load the volume DAG using the record's content ID and block key
        val volumeDag = dagRepository().fetchBlockDecoded(
            key = mutableRecord.contentId,
            data = mutableRecord.blockKey,
        )

        Log.v(
            "[STORAGE] Retrieved volume DAG for volume with local ID: $volumeLocalId and remote ID: $volumeRemoteId"
        )

        // Filter out duplicate records
        val childMutableRecords = volumeDag.removeDuplicateRecords(
        )

        // The same pointer both reads the children and tags the converted entries, so the entries
        // land under this volume.
        val pointer = FileSystemPointer.IdRef(volumeId = volumeLocalId)
        // Fetch all child items for the given volume
        val children = fileSystemEntryLocalDataSource().getItems(pointer).filterIsInstance<Item>()

        // Upsert the records that are not yet children of the volume
        val newChildren = fileSystemEntryLocalDataSource().getItemsByMutableRecordIds(
            ids = childMutableRecords.map { it.mutableRecordId } -
                    children.map { it.remoteId }.toSet(),
        ).filterIsInstance<Item>()

        // Existing children together with the newly upserted ones
        val allChildren = children + newChildren
        // Receives the existing children plus the ones looked up by record ID, and the
        // deduplicated records. Its result is handed to toLocalItems as pathMapping.
        val cleanupResult = buildItems(
            context = context,
            items = allChildren,
            remoteFolder = childMutableRecords
        )

        // Map all children by their remote ID
        val allChildrenByRemoteId = allChildren.associateBy { it.remoteId }

        // Convert the child records to local items, using the cleanup result
        val entries = childMutableRecords.toLocalItems(
            clock = clock,
            localChildrenMapping = allChildrenByRemoteId,
            pointer = pointer,
            pathMapping = cleanupResult,
        )

        // Upserting comes before deletion, so a record still in the listing is written back even
        // if it is also a deletion candidate's neighbour in the same refresh.
        fileSystemEntryLocalDataSource().upsertEntries(entries.toDtos())

        Log.v(
            "[STORAGE] Upserted children for volume with local ID: $volumeLocalId and remote ID: $volumeRemoteId",
        )

        // A child is deleted only if four things hold. It was read after the DAG was loaded. It is
        // not a local-only variant. It was already present in the snapshot. No listed record has
        // its remote ID. Children found only through newChildren are never candidates.
        val deletedChildItems = children.filter { item ->
            item !is LocalSizedFileItem &&
                    item !is LocalFolderItem &&
                    item.remoteId in remoteIdsBefore &&
                    childMutableRecords.find { it.mutableRecordId == item.remoteId } == null
        }.associate { child ->
            child.remoteId to child.id
        }

        Log.v(
            "[STORAGE] Deleting ${deletedChildItems.size} children for volume with local ID: $volumeLocalId and remote ID: $volumeRemoteId",
        )

        // The guard skips both the file removal and the store call when nothing has left the
        // listing.
        if (deletedChildItems.isNotEmpty()) {
            // Downloaded copies are removed by remote ID first. The stored entries are then
            // deleted by local ID, taken from the map values.
            DownloadFolder.deleteAllNamed(
                context = context,
                names = deletedChildItems.keys.toList(),
            )

            fileSystemEntryLocalDataSource().deleteEntriesByLocalIds(ids = deletedChildItems.values.toList())
        }

        Log.v(
            "[STORAGE] Completed refresh of volume with local ID: $volumeLocalId and remote ID: $volumeRemoteId",
        )
    }

    /**
     * Returns only the root volume's record, the same one createVolume refreshes.
     */
    override suspend fun getVolumeIds(): VolumeRecord =
        volumeLocalDataSource().getRootVolume()

    /**
     * Type erasure means the cast only relabels the Flow returned by getEntry. Its elements are
     * not checked at this point.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun getEntries(context: Context, locator: VolumeLocator) =
        fileSystemEntryLocalDataSource().getEntry(locator) as Flow<List<FileEntryState>>

    /**
     * Null emissions from the volumes flow are dropped, so collectors see only non-null values.
     */
    override suspend fun volumeIds() = volumeLocalDataSource().getVolumes().filterNotNull()
}
