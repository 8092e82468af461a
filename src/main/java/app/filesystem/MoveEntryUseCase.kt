/*
 * Moves a file-system entry under a new directory or volume. moveEntry looks up the source item
 * and its parent and maps the parent to a volume id. It then hands a MoveEntryWorker to
 * runWithRetry, and the worker calls back into createEntry, resolveEntry and the internal
 * providers. After that it calls deleteEntry for the destination and executeAction for the source
 * parent. Each dependency is a suspend provider invoked where it is used, and the whole sequence
 * runs inside a trace that logs start, completion and failure.
 */
package app.filesystem

import android.content.Context
import app.account2.FileSystemEntryRepository
import app.account2.RemoteWorkStore
import app.crypto.BytesTransformer
import app.dag.DagRepository
import app.filesystem3.Dag2
import app.filesystem3.MutableRecord2.SizedMutableRecord.MetadataMutableRecord
import app.logging.api.withTrace
import app.storage.KeyProvider
import app.sync2.MutableRecordSource
import app.sync2.runWithRetry
import time.stamp.TimestampProvider

class MoveEntryUseCase(
    internal val cryptography: suspend () -> BytesTransformer,
    internal val dagRepository: suspend () -> DagRepository,
    private val fileSystemEntryRepository: suspend () -> FileSystemEntryRepository,
    private val getParentReferenceIdMappingUseCase: suspend () -> SaveItemTask,
    internal val mutableRecordRepository: suspend () -> MutableRecordSource,
    private val readKeyLocalDataSource: suspend () -> KeyProvider,
    internal val timeProvider: suspend () -> TimestampProvider,
    internal val volumeRepository: suspend () -> RemoteWorkStore,
) : FileMover {

    override suspend fun moveEntry(source: Context, move: FileMover.MoveParameters) {
        withTrace(
            "[FILE_OR_DIRECTORY_OPERATIONS] Starting Move operation.",
            "[FILE_OR_DIRECTORY_OPERATIONS] Move operation completed.",
            "[FILE_OR_DIRECTORY_OPERATIONS] Move operation failed.",
        ) {
            // The key is read once, before any lookup, so every retry of the worker gets the same
            // key.
            val key = readKeyLocalDataSource().readKey()
            val into = move.destination
            val item = move.source
            val sourceItem =
                fileSystemEntryRepository().getItem(item.sourceFileSystemEntryId) ?: error(
                    "Aborting move because the source is unknown.",
                )
            // A source with no parent fails here with the same message as an unknown source,
            // before any volume mapping or worker runs.
            val sourceParent = checkNotNull(sourceItem.parent) {
                "Aborting move because the source is unknown."
            }
            // Only the first component of the pair that save returns is kept, as the volume id the
            // worker reads the source parent record with.
            val volumeId = getParentReferenceIdMappingUseCase().save(sourceParent).first
            mutableRecordRepository().runWithRetry(
                MoveEntryWorker(
                    sourceParent = sourceParent,
                    useCase = this,
                    volumeId = volumeId,
                    destination = into,
                    sourceItem = sourceItem
                ),
                key
            )
            // Runs only once runWithRetry returns without throwing; a failure there skips this and
            // executeAction and ends in the failure trace.
            deleteEntry(
                into = into,
                source = source
            )
            executeAction(
                pointer = sourceParent,
                context = source,
                fileSystemEntryRepository = fileSystemEntryRepository(),
                remoteWorkStore = volumeRepository()
            )
        }
    }

    private suspend fun deleteEntry(into: FileMover.Destination, source: Context) {
        when (into) {
            is FileMover.Destination.DirectoryDestination -> {
                fileSystemEntryRepository()
                    .deleteDirectory(source, into.mutableRecordId)
            }

            is FileMover.Destination.VolumeDestination -> {
                volumeRepository()
                    .refreshVolumeByRemoteId(source, into.mutableRecordId)
            }
        }
    }

    /**
     * Loads the destination parent's current DAG from its record's content id and block key,
     * reading directory records through fetchBlockAlt and volume records through
     * fetchBlockDecoded.
     */
    internal suspend fun createEntry(
        into: FileMover.Destination,
        entry: MetadataMutableRecord
    ): Dag2.VersionedDag {
        val dagRepository = dagRepository()
        val contentId = entry.contentId
        val blockKey = entry.blockKey
        // This when is an expression with no else branch, so a new Destination subtype must get a
        // branch here before the code compiles.
        return when (into) {
            is FileMover.Destination.DirectoryDestination -> {
                dagRepository.fetchBlockAlt(contentId, blockKey)
            }

            is FileMover.Destination.VolumeDestination -> {
                dagRepository.fetchBlockDecoded(contentId, blockKey)
            }
        }
    }

    /**
     * The returned record's mutableRecordId becomes the moved entry's new parent id, and the
     * worker returns this record re-encrypted.
     */
    internal suspend fun resolveEntry(into: FileMover.Destination): MetadataMutableRecord {
        return when (into) {
            is FileMover.Destination.DirectoryDestination -> {
                mutableRecordRepository().getDirectoryRecord(into.mutableRecordId)
            }

            is FileMover.Destination.VolumeDestination -> {
                mutableRecordRepository().getVolumeRecord(into.mutableRecordId)
            }
        }
    }
}
