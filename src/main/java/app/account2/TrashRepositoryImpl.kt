/*
 * Keeps a single trash record in step between remote storage and the local file system store.
 * createTrash stores a trash DAG block and registers a mutable record that points to it.
 * refreshTrash reads the first stored trash id, loads that record and its DAG, and reconciles the
 * local trashed entries with it. getTrash reads the local trash.
 */
package app.account2

import android.content.Context
import app.crypto.BytesTransformer
import app.dag.DagRepository
import app.filesystem2.FileCache
import app.filesystem3.Dag2
import app.filesystem3.BlockRef
import app.filesystem3.Item
import app.filesystem3.MutableRecord2 as MutableRecord
import app.filesystem3.TrashEntity as Trash
import app.records.removeDuplicateRecords
import app.filesystem3.RecordEntry
import app.storage.FileSystemStore
import app.storage.TrashLocalDataSource
import app.sync2.MutableRecordSource
import app.trash.mapping.toDtos
import app.trash.mapping.toLocalItems
import com.cyrelor.android.modules.logger.di.Log
import java.time.Clock
import time.stamp.IsoDateTime
import time.stamp.TimestampProvider

/**
 * Each dependency is a suspend factory that is invoked again at every use, so one method may call
 * the same factory several times.
 */
class TrashRepositoryImpl(
    private val clock: Clock = IsoDateTime.clock(),
    private val cryptography: suspend () -> BytesTransformer,
    private val dagRepository: suspend () -> DagRepository,
    private val fileSystemEntryLocalDataSource: suspend () -> FileSystemStore,
    private val mutableRecordRepository: suspend () -> MutableRecordSource,
    private val timeProvider: suspend () -> TimestampProvider,
    private val trashLocalDataSource: suspend () -> TrashLocalDataSource
) : RemoteKeyStore {
    override suspend fun createTrash(
        trashDag: Dag2.TrashDag,
        mutableRecordKey: ByteArray,
        trashDagKey: ByteArray
    ): Pair<Dag2.TrashDag, MutableRecord.SizedMutableRecord.MetadataMutableRecord.ItemMutableRecord.TrashMutableRecord> {
        Log.i("[FILE_OR_DIRECTORY_OPERATIONS] Creating new trash.")

        // A fresh random hash becomes the new record's mutableRecordId.
        val id = cryptography().generateRandomHash()

        // The stored block's reference is cast to BlockRef, which throws ClassCastException for
        // any other type; its blockKey and contentId are what the record points to.
        val (dagBlockKey, trashDagCid) = (dagRepository().storeBlock(trashDag, trashDagKey) as BlockRef).let { it.blockKey to it.contentId }
        Log.v("[FILE_OR_DIRECTORY_OPERATIONS] Created trash DAG with blockKey and contentId.")

        // A new trash starts with zero size, zero expiry and no previous content hash. The create
        // and update dates come from two separate timestampSeconds calls.
        val trashMutableRecord = MutableRecord.SizedMutableRecord.MetadataMutableRecord.ItemMutableRecord.TrashMutableRecord(
            blockKey = dagBlockKey,
            contentId = trashDagCid,
            contentIdHash = with(cryptography()) { trashDagCid.sha256Hex() },
            createDate = timeProvider().timestampSeconds(),
            expiryTimestampEpochSeconds = 0L,
            mutableRecordId = id,
            previousContentIdHash = null,
            sizeInBytes = 0L,
            updateDate = timeProvider().timestampSeconds()
        )
        // The record is created under mutableRecordKey, which is separate from the DAG key used
        // for the block.
        mutableRecordRepository().createMutableRecord(
            trashMutableRecord,
            mutableRecordKey
        )
        Log.i("[FILE_OR_DIRECTORY_OPERATIONS] Created trash mutable record with id=${trashMutableRecord.mutableRecordId}.")

        return Pair(trashDag, trashMutableRecord)
    }

    /**
     * Example: remote trash {A, B} and local trashed {B, C} give new ids {A}. A's entries and
     * cached downloads are deleted, A and B are upserted, and C is deleted.
     */
    override suspend fun refreshTrash(context: Context) {
        Log.i("[FILE_OR_DIRECTORY_OPERATIONS] Refreshing trash.")

        // Only the first stored trash id is used; with none stored the refresh returns without
        // changing anything.
        val trashEntry = trashLocalDataSource().getAllIds().entries.firstOrNull()
            ?: return

        val trashMutableRecordId = trashEntry.key

        val trashMutableRecord = mutableRecordRepository().getTrashRecord(trashMutableRecordId)

        val trashDag = dagRepository().fetchBlock(
            key = trashMutableRecord.contentId,
            data = trashMutableRecord.blockKey
        )
        Log.v("[FILE_OR_DIRECTORY_OPERATIONS] Retrieved trash DAG with CID=${trashMutableRecord.contentId}.")

        val trashedItems: List<RecordEntry> =
            trashDag.removeDuplicateRecords(
            )
        Log.v("[FILE_OR_DIRECTORY_OPERATIONS] Deduplicated trash items, count=${trashedItems.size}.")

        // Only entries of type Item take part in the comparison and deletion steps below.
        val localTrashedItems = fileSystemEntryLocalDataSource().getTrashedItems().filterIsInstance<Item>()
        Log.v("[FILE_OR_DIRECTORY_OPERATIONS] Retrieved local trashed items, count=${localTrashedItems.size}.")

        // Only remote ids that are not yet stored locally as trashed are kept.
        val newTrashedMutableRecordIds =
            trashedItems.map { it.mutableRecordId }
                .minus(localTrashedItems.map { it.remoteId }.toSet())

        // Local entries for newly trashed remote ids are removed before the trashed copies are
        // upserted below.
        fileSystemEntryLocalDataSource().deleteEntriesByRemoteIds(
            ids = newTrashedMutableRecordIds
        )

        // Cached downloads named by any listed id are removed, so only newly trashed items lose them.
        FileCache.DownloadFolder.deleteAllNamed(context, newTrashedMutableRecordIds)
        Log.v("[FILE_OR_DIRECTORY_OPERATIONS] Deleted new trashed items, count=${newTrashedMutableRecordIds.size}.")

        // The mapping also receives the existing local trashed items, keyed by remote id.
        val upsertedTrashedItems =
            trashedItems.toLocalItems(
                clock,
                localTrashedItems.associateBy { it.remoteId },
                null,
                emptyMap()
            )

        fileSystemEntryLocalDataSource().upsertEntries(upsertedTrashedItems.toDtos())
        Log.v("[FILE_OR_DIRECTORY_OPERATIONS] Upserted existing trashed items, count=${upsertedTrashedItems.size}.")

        // Local trashed items that are no longer in the remote trash
        val localItemIds = localTrashedItems
            .filterNot { localItem -> trashedItems.any { it.mutableRecordId == localItem.remoteId } }
            .associate { it.remoteId to it.id }

        // Only the local ids are used here; the remote-id keys of the map are ignored.
        fileSystemEntryLocalDataSource().deleteEntriesByLocalIds(localItemIds.values.toList())

        Log.i("[FILE_OR_DIRECTORY_OPERATIONS] Refreshed trash.")
    }

    /**
     * Throws IllegalStateException when no trash is stored locally.
     */
    override suspend fun getTrash(): Trash =
        trashLocalDataSource().findTrash() ?: throw IllegalStateException("Unable to retrieve the trash.")
}
