package app.filesystem

import android.content.Context
import app.account2.RemoteKeyStore
import app.crypto.BytesTransformer
import app.dag.DagRepository
import app.logging.api.withTrace
import app.storage.KeyProvider
import app.sync2.MutableRecordSource
import app.filesystem3.Dag2.VersionedDag as ContainerDag
import app.filesystem3.Dag2.VersionedDag.DirectoryDag
import app.filesystem3.Dag2.VersionedDag.VolumeDag
import app.filesystem3.RecordEntry.Placed.File as PlacedFile
import app.filesystem3.MutableRecord2 as MutableRecord
import app.filesystem3.MutableRecord2.SizedMutableRecord.MetadataMutableRecord as Known
import app.filesystem3.MutableRecord2.SizedMutableRecord.MetadataMutableRecord.ItemMutableRecord as NotVolumeMutableRecord
import app.filesystem3.MutableRecord2.SizedMutableRecord.MetadataMutableRecord.ItemMutableRecord.ChunkMutableRecord
import app.filesystem3.MutableRecord2.SizedMutableRecord.MetadataMutableRecord.ItemMutableRecord.DirectoryMutableRecord
import app.filesystem3.MutableRecord2.SizedMutableRecord.MetadataMutableRecord.ItemMutableRecord.FileMutableRecord
import app.filesystem3.MutableRecord2.SizedMutableRecord.MetadataMutableRecord.ItemMutableRecord.TrashMutableRecord
import app.filesystem3.MutableRecord2.SizedMutableRecord.MetadataMutableRecord.VolumeMutableRecord
import app.filesystem3.MutableRecord2.SizedMutableRecord.Unknown as UnknownMutableRecord
import app.filesystem3.MutableRecord2.WorkspaceMutableRecord
import app.filesystem3.encryptRecord
import app.filesystem3.moveTo
import app.filesystem3.RecordEntry.Companion.toItemDirectory as toDirectoryItem
import app.filesystem3.RecordEntry.Companion.toItemFile as toFileItem
import app.filesystem3.withName as updateTimestamp
import app.result.getValueOrNull
import app.result.unwrap
import app.sync2.runWithRetry
import com.cyrelor.android.modules.logger.di.Log
import time.stamp.TimestampProvider

/**
 * Restores a file from the trash back into its parent.
 */

class TrashRestorer(

    private val cryptography: suspend () -> BytesTransformer,
    private val dagRepository: suspend () -> DagRepository,
    private val mutableRecordRepository: suspend () -> MutableRecordSource,
    private val readKeyLocalDataSource: suspend () -> KeyProvider,
    private val timeProvider: suspend () -> TimestampProvider,
    private val trashRepository: suspend () -> RemoteKeyStore

) : DeleteFileTask {

    override suspend fun delete(context: Context, id: String) {
        withTrace(
            "[FILE_OR_DIRECTORY_OPERATIONS] Starting Restore from Trash operation.",
            "[FILE_OR_DIRECTORY_OPERATIONS] Completed Restore from Trash operation.",
            "[FILE_OR_DIRECTORY_OPERATIONS] Restore from Trash operation failed."
        ) {
            // The key is read once, before the exclusive section, so the section and every lookup
            // inside it use the same key.
            val key: ByteArray = readKeyLocalDataSource().readKey()
            // Runs the whole restore under the record source's exclusive section with the same
            // key; the lambda's list is every record the restore changed, and it is empty when the
            // restore aborts.
            mutableRecordRepository().runWithRetry({
                restoreFromTrashFlow(
                    cryptography(),
                    dagRepository(),
                    id,
                    mutableRecordRepository(),
                    timeProvider(),
                    trashRepository(),
                    key
                )
            }, key)
            Log.v("[FILE_OR_DIRECTORY_OPERATIONS] Restored mutable record from trash with ID: $id")

            // Sync runs only after the exclusive section has returned; an exception thrown inside
            // it skips the sync.
            trashRepository().refreshTrash(context)
        }
    }

    companion object {

        /**
         * Outputs the mutable records of a directory and all its dependencies with the expiry date reset. Cannot be
         * used to mark trash, volume, chunks AND workspace records as not expired.
         *
         * @param dagRepository Implementation of [DagRepository].
         * @param id The dedup key of the directory to restore.
         * @param mutableRecordSource Implementation of [MutableRecordSource].
         * @param key The key read from the local data source.
         *
         * @return A list of [MutableRecord]s, marked as not expired, that contain the dependencies of the directory
         * to be restored from the trash.
         */
        private suspend fun markRecordsNotExpired(
            dagRepository: DagRepository,
            id: String,
            mutableRecordSource: MutableRecordSource,
            key: ByteArray
        ): List<MutableRecord> {
            // The id must name a directory record; any other record type fails the cast and aborts
            // the restore.
            val mutableRecord = mutableRecordSource.getDirectoryRecord(id)
            val recordToMarkAsNotExpired = dagRepository.fetchBlockAlt(mutableRecord.contentId, mutableRecord.blockKey)

            // Any chunk, trash, volume or workspace record among the dependencies throws, and
            // nothing from this restore is returned.
            return RecordDependencyResolver.getDependentMutableRecords(recordToMarkAsNotExpired, dagRepository, mutableRecordSource, key).map {
                when (it) {
                    is FileMutableRecord -> {
                        // The content is unchanged, so each update names the stored hash as its previous
                        // version.
                        // Expiry 0 means not expired. The modification timestamp is reset to the
                        // creation timestamp.
                        it.copy(expiryTimestampEpochSeconds = 0L, updateDate = it.createDate, previousContentIdHash = it.contentIdHash)
                    }
                    is DirectoryMutableRecord -> {
                        it.copy(expiryTimestampEpochSeconds = 0L, updateDate = it.createDate, previousContentIdHash = it.contentIdHash)
                    }
                    is UnknownMutableRecord -> {
                        it.copy(expiryTimestampEpochSeconds = 0L, previousContentIdHash = it.contentIdHash)
                    }
                    is ChunkMutableRecord -> {
                        throw IllegalArgumentException("A chunk cannot be marked as not expired.")
                    }
                    is TrashMutableRecord -> {
                        throw IllegalArgumentException("A trash cannot be marked as not expired.")
                    }
                    is VolumeMutableRecord -> {
                        throw IllegalArgumentException("A volume cannot be marked as not expired.")
                    }
                    is WorkspaceMutableRecord -> {
                        throw IllegalArgumentException("A workspace cannot be marked as not expired.")
                    }
                else -> throw IllegalArgumentException("Unknown mutable record type ${MutableRecord::class.java}.")
                }
            }
        }

        /**
         * Restore from trash the provided file and, for a directory, its dependencies.
         *
         * @param cryptography Implementation of [BytesTransformer].
         * @param dagRepository Implementation of [DagRepository].
         * @param id The mutable ID of the file to restore.
         * @param mutableRecordSource Implementation of [MutableRecordSource].
         * @param timeProvider Implementation of [TimestampProvider].
         * @param trashRepository Implementation of [RemoteKeyStore].
         * @param key The key read from the local data source.
         *
         * @return The mutable records that were updated by the operation, empty when the restore was aborted.
         */
        private suspend fun restoreFromTrashFlow(
            cryptography: BytesTransformer,
            dagRepository: DagRepository,
            id: String,
            mutableRecordSource: MutableRecordSource,
            timeProvider: TimestampProvider,
            trashRepository: RemoteKeyStore,
            key: ByteArray
        ): List<MutableRecord> {
            val volumePrivateInformation = mutableRecordSource.getVolumeRecord()
            val trashKeyBlob = trashRepository.getTrash()
            // The trash record is located through the remote id of the trash key blob.
            val currentTrashMutableRecord = mutableRecordSource.getTrashRecord(trashKeyBlob.remoteId)

            // ----- Fetch and update the trash DAG.
            val trashDag = dagRepository.fetchBlock(currentTrashMutableRecord.contentId, currentTrashMutableRecord.blockKey)
            Log.v("[FILE_OR_DIRECTORY_OPERATIONS] Fetched trash DAG for restore from trash operation.")
            // ----- Test if the file is still in the trash. If not, abort, otherwise continue.
            val fileInTrash = trashDag.children.firstOrNull {
                it.mutableRecordId == id
            }
            // Nothing has been written yet, so an empty result leaves every record unchanged.
            if (fileInTrash == null) {
                Log.w("[FILE_OR_DIRECTORY_OPERATIONS] Aborting restore file from trash because the file is no longer in the trash.")
                return listOf()
            }

            // removeIf drops every trash child with this id, not just the first, so duplicates
            // cannot be left behind.
            val newTrashChildren = trashDag.children.toMutableList().apply {
                this.removeIf {
                    it.mutableRecordId == id
                }
            }

            val updatedDagTrash = trashDag.abstractCopy(
                children = newTrashChildren
            )

            Log.v("[FILE_OR_DIRECTORY_OPERATIONS] Updated trash DAG for restore from trash operation.")

            // ----- Commit the updated trash DAG block.
            val updatedTrashBlock = processItem(
                updatedDagTrash,
                dagRepository,
                volumePrivateInformation
            )
            Log.v("[FILE_OR_DIRECTORY_OPERATIONS] Updated trash block for restore from trash operation.")

            // ----- Re-encrypt the trash mutable record and update its metadata.
            val encryptedTrashMutableRecord = encryptRecord(
                currentTrashMutableRecord,
                updatedTrashBlock,
                cryptography
            )
            // The timestamp is applied after encryption, to the encrypted record.
            val updatedTrashMutableRecord = updateTimestamp(
                encryptedTrashMutableRecord,
                timeProvider.timestampSeconds()
            )

            // ----- Fetch the parent DAG. A parent directory with an expiry set gives way to the volume.
            val parentDag: ContainerDag = if (fileInTrash.parentMutableRecordId != volumePrivateInformation.mutableRecordId) {
                // ----- The file was in a folder.
                val parentFileSystemRecord = mutableRecordSource.getMutableRecord(fileInTrash.parentMutableRecordId).getValueOrNull() as DirectoryMutableRecord?
                    ?: throw IllegalArgumentException("Unknown mutable record type ${DirectoryMutableRecord::class.java}.")
                // An expiry of 0 marks a live directory. A non-zero expiry means the parent is
                // itself pending expiry, so the item is placed at volume level instead.
                if (parentFileSystemRecord.expiryTimestampEpochSeconds == 0L) {
                    dagRepository.fetchBlockAlt(parentFileSystemRecord.contentId, parentFileSystemRecord.blockKey)
                } else {
                    dagRepository.fetchBlockDecoded(volumePrivateInformation.contentId, volumePrivateInformation.blockKey)
                }
            } else {
                // ----- The file was at volume level.
                dagRepository.fetchBlockDecoded(volumePrivateInformation.contentId, volumePrivateInformation.blockKey)
            }
            Log.v("[FILE_OR_DIRECTORY_OPERATIONS] Fetched parent DAG for restore from trash operation.")

            // ----- Test if the file is already in its parent. If so, abort, otherwise continue.
            if (parentDag.children.isNotEmpty()) {
                val fileAlreadyInItsParent = parentDag.children.firstOrNull {
                    it.mutableRecordId == id
                }
                // The item is already present, so no new child is added. This keeps the parent
                // free of duplicate entries.
                if (fileAlreadyInItsParent != null) {
                    Log.w("[FILE_OR_DIRECTORY_OPERATIONS] Aborting restore file from trash because the file is already amongst its parent children.")
                    return listOf()
                }
            }

            // Only a PlacedFile entry counts as a file. Every other trash entry is restored as a
            // directory.
            val isFile = trashDag.children.toMutableList().firstOrNull {
                it.mutableRecordId == id
            } is PlacedFile
            val newParentChild = if (isFile) {
                fileInTrash.toFileItem()
            } else {
                fileInTrash.toDirectoryItem()
            }

            // The restored item is appended after the parent's existing children.
            val updatedParentDag = parentDag.abstractCopy(
                children = parentDag.children + newParentChild
            ) as ContainerDag

            // ----- Commit the updated parent DAG block.
            val updatedParentBlock = when (updatedParentDag) {
                is DirectoryDag -> {
                    // Directory blocks are keyed by the volume's key blob, the same one used for
                    // the trash and volume blocks.
                    processItem(
                        updatedParentDag,
                        dagRepository,
                        volumePrivateInformation
                    )
                }
                is VolumeDag -> {
                    processItem(updatedParentDag, dagRepository, volumePrivateInformation)
                }
            }

            // ----- Re-encrypt the parent mutable record and update its metadata.
            val parentMutableRecord = when (parentDag) {
                is DirectoryDag -> mutableRecordSource.getMutableRecord(fileInTrash.parentMutableRecordId).unwrap() as Known
                is VolumeDag -> mutableRecordSource.getVolumeRecord(fileInTrash.volumeMutableRecordId) as Known
            }
            // The parent record is re-encrypted against the newly committed parent block, so its
            // contents point to the updated children.
            val encryptedParentMutableRecord = encryptRecord(
                parentMutableRecord,
                updatedParentBlock,
                cryptography
            )
            val updatedParentMutableRecord = updateTimestamp(
                encryptedParentMutableRecord,
                timeProvider.timestampSeconds()
            )

            // ----- Mark the restored record as not expired and move it back under its parent.
            val recordToRestore = (if (isFile) {
                // Files are looked up with getFileRecord and directories by dedup id, matching the
                // isFile decision above.
                mutableRecordSource.getFileRecord(id)
            } else {
                mutableRecordSource.getMutableRecord(id).unwrap()
            }) as NotVolumeMutableRecord
            val notExpiredRecord = when (recordToRestore) {
                is ChunkMutableRecord -> {
                    // A chunk or a trash record can never be restored. Throwing here aborts the
                    // whole restore.
                    throw IllegalArgumentException("A chunk cannot be marked as not expired.")
                }
                is DirectoryMutableRecord -> {
                    // A restored directory loses its expiry the same way its dependencies do in
                    // markRecordsNotExpired.
                    recordToRestore.copy(expiryTimestampEpochSeconds = 0L, updateDate = recordToRestore.createDate, previousContentIdHash = recordToRestore.contentIdHash)
                }
                is FileMutableRecord -> {
                    recordToRestore.copy(expiryTimestampEpochSeconds = 0L, updateDate = recordToRestore.createDate, previousContentIdHash = recordToRestore.contentIdHash)
                }
                is TrashMutableRecord -> {
                    throw IllegalArgumentException("A trash cannot be marked as not expired.")
                }
                else -> throw IllegalArgumentException("Unknown mutable record type ${NotVolumeMutableRecord::class.java}.")
            }
            // The parent key comes from the re-encrypted parent record, so when the volume stood
            // in for an expired folder, the item is moved under the volume.
            val updatedMutableRecord = moveTo(
                updateTimestamp(notExpiredRecord, timeProvider.timestampSeconds()),
                updatedParentMutableRecord.mutableRecordId,
                volumePrivateInformation.mutableRecordId
            )
            Log.v("[FILE_OR_DIRECTORY_OPERATIONS] Updated mutable record to be restored from trash.")

            // ----- A directory also brings back its dependencies, marked as not expired.
            val dependencies = if (isFile) {
                emptyList()
            } else {
                markRecordsNotExpired(
                    dagRepository,
                    id,
                    mutableRecordSource,
                    key
                )
            }

            // The order is trash record, parent record, restored record, then any dependencies.
            return listOf(updatedTrashMutableRecord, updatedParentMutableRecord, updatedMutableRecord) + dependencies
        }
    }

}
