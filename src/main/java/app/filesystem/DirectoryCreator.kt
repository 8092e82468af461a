/*
 * Creates a directory by storing an empty directory DAG, building a mutable record that points at
 * it, and appending an item for it to the parent's DAG. The parent is either the volume root or
 * another directory. configure stores the new DAG and builds its record, then createDirectoryEntry
 * rebuilds the parent's DAG and record. Both records are saved in one saveMutableRecords call with
 * the read key, and only then is the parent view refreshed.
 */
package app.filesystem

import android.content.Context
import app.account2.FileSystemEntryRepository
import app.account2.RemoteWorkStore
import app.crypto.BytesTransformer
import app.dag.DagRepository
import app.filesystem3.RecordEntry.Item.Directory as DirectoryItem
import app.filesystem3.MutableRecord2
import app.filesystem3.Dag2.VersionedDag
import app.filesystem3.BlockRef
import app.filesystem3.encryptRecord
import app.filesystem3.withName
import app.logging.api.withTrace
import app.storage.KeyProvider
import app.sync2.MutableRecordSource
import com.cyrelor.android.modules.logger.di.Log
import java.util.concurrent.CancellationException
import time.stamp.TimestampProvider

/**
 * Each dependency is a suspend lambda invoked at every use, so collaborators are resolved on
 * demand; the class holds no other state.
 */
class DirectoryCreator(
    private val cryptography: suspend () -> BytesTransformer,
    private val dagRepository: suspend () -> DagRepository,
    private val fileSystemEntryRepository: suspend () -> FileSystemEntryRepository,
    private val mutableRecordRepository: suspend () -> MutableRecordSource,
    private val readKeyLocalDataSource: suspend () -> KeyProvider,
    private val timeProvider: suspend () -> TimestampProvider,
    private val volumeRepository: suspend () -> RemoteWorkStore,
) : ConfigureAccountTask {
    override suspend fun configure(
        context: Context,
        directoryMutableRecordId: String,
        directoryName: String,
        parentIsVolume: Boolean,
        parentMutableRecordId: String,
    ) = withTrace(
        "[DIRECTORY_OPERATION] Starting directory creation. " +
                "DirectoryMutableRecordId: $directoryMutableRecordId, " +
                "ParentIsVolume: $parentIsVolume, " +
                "ParentMutableRecordId: $parentMutableRecordId",
        "[DIRECTORY_OPERATION] Directory creation completed. " +
                "DirectoryMutableRecordId: $directoryMutableRecordId",
        "[DIRECTORY_OPERATION] Directory creation failed. " +
                "DirectoryMutableRecordId: $directoryMutableRecordId"
    ) {
        try {
            // The volume is found through the remote id of the current volume ids. Its dedupKey is
            // used for every DAG stored here, and its mutableRecordId becomes the new directory's
            // volume reference.
            val volume = mutableRecordRepository().getVolumeRecord(volumeRepository().getVolumeIds().remoteId)
            val readKey = readKeyLocalDataSource().readKey()
            val volumeMutableRecordId = volume.mutableRecordId
            // The new directory's DAG starts with an empty children list.
            val emptyVolume = VersionedDag.DirectoryDag(emptyList(), 1, directoryName, volumeMutableRecordId)

            // The cast assumes storeEntry returns a BlockRef; any other result throws here and
            // falls into the generic catch, which deletes the local entry.
            val dagContentId = dagRepository().storeEntry(emptyVolume, volume.dedupKey) as BlockRef
            // contentIdHash is the SHA-256 hex of the stored content id, computed by the current
            // BytesTransformer.
            val contentIdHash = with(cryptography()) { dagContentId.contentId.sha256Hex() }
            val currentTime = timeProvider().timestampSeconds()
            // This is a second clock read, so it can differ from currentTime if a second boundary
            // passes between the calls.
            val updatedTime = timeProvider().timestampSeconds()

            // The record takes the block key and content id of the DAG just stored, so it resolves
            // to the empty directory.
            val emptyVolumeMutableRecord =
                MutableRecord2.SizedMutableRecord.MetadataMutableRecord.ItemMutableRecord.DirectoryMutableRecord(
                    dagContentId.blockKey,
                    dagContentId.contentId,
                    contentIdHash,
                    currentTime,
                    0L,
                    directoryMutableRecordId,
                    parentMutableRecordId,
                    null,
                    0,
                    updatedTime,
                    volumeMutableRecordId,
                    null
                )

            // The parent lists the child by the new record's id under directoryName.
            val directoryItem = DirectoryItem(emptyVolumeMutableRecord.mutableRecordId, directoryName, 0, 1)
            val directoryRecord = createDirectoryEntry(directoryItem, parentIsVolume, parentMutableRecordId)

            // The new record and the updated parent record are passed in separate lists and
            // persisted in a single call.
            mutableRecordRepository().saveMutableRecords(listOf(emptyVolumeMutableRecord), listOf(directoryRecord), readKey)

            if (parentIsVolume) {
                volumeRepository().refreshVolumeByRemoteId(context, volumeMutableRecordId)
            } else {
                fileSystemEntryRepository().addEntry(context, parentMutableRecordId)
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown without cleanup, so the local entry for the directory stays
            // in place.
            Log.w("[DIRECTORY_OPERATION] Directory creation cancelled.", e)
            throw e
        } catch (throwable: Throwable) {
            // Any other failure removes the local entry before rethrowing, so callers still see
            // the original error.
            Log.e("[DIRECTORY_OPERATION] Failed to create directory.", throwable)
            // Remove the local entry of the directory that could not be created
            fileSystemEntryRepository().deleteEntry(directoryMutableRecordId)
            throw throwable
        }
    }

    /**
     * Returns the parent's record, re-encrypted to point at a parent DAG that includes the new
     * item.
     */
    private suspend fun createDirectoryEntry(
        item: DirectoryItem,
        isVolume: Boolean,
        parentMutableRecordId: String
    ): MutableRecord2 {
        val volume = mutableRecordRepository().getVolumeRecord(volumeRepository().getVolumeIds().remoteId)

        return if (isVolume) {
            // The volume branch reads with fetchBlockDecoded and writes with storeAlias; the
            // directory branch uses fetchBlockAlt and storeEntry.
            val volumeDag = dagRepository().fetchBlockDecoded(volume.contentId, volume.blockKey)
            // plus appends without checking existing children, so a repeated id or name is not
            // rejected here.
            val updatedVolumeDag = volumeDag.copy(
                children = volumeDag.children.plus(item)
            )
            val updatedVolumeRef = dagRepository().storeAlias(updatedVolumeDag, volume.dedupKey) as BlockRef
            // encryptRecord combines the unchanged parent record with the reference to the updated
            // DAG.
            val encryptedVolumeRecord = encryptRecord(volume, updatedVolumeRef, cryptography())
            withName(encryptedVolumeRecord, timeProvider().timestampSeconds())
        } else {
            val parentDirectoryMutableRecord = mutableRecordRepository().getDirectoryRecord(parentMutableRecordId)
            val parentDirectoryDag =
                dagRepository().fetchBlockAlt(parentDirectoryMutableRecord.contentId, parentDirectoryMutableRecord.blockKey)
            val updatedParentDirectoryDag = parentDirectoryDag.copy(
                children = parentDirectoryDag.children.plus(item)
            )

            // The volume's dedupKey is used even when the parent is a subdirectory.
            val updatedDirectoryRef = dagRepository().storeEntry(updatedParentDirectoryDag, volume.dedupKey) as BlockRef
            val encryptedDirectoryRecord =
                encryptRecord(parentDirectoryMutableRecord, updatedDirectoryRef, cryptography())
            // withName receives the current timestamp, read separately from the timestamps on the
            // new record.
            withName(encryptedDirectoryRecord, timeProvider().timestampSeconds())
        }
    }
}
