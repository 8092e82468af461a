/*
 * Builds the three records that one move changes, or an empty list when the move cannot go ahead.
 * It reads the source parent's record and DAG, removes the moved child and re-encrypts that
 * parent. It then re-parents the moved entry's record, appends the same child to the destination
 * DAG and re-encrypts the destination parent. All repository, crypto and clock access goes through
 * the providers held by the MoveEntryUseCase.
 */
package app.filesystem

import app.filesystem3.DriveId
import app.filesystem3.Item
import app.filesystem3.MutableRecord2.SizedMutableRecord.MetadataMutableRecord
import app.filesystem3.MutableRecord2.SizedMutableRecord.MetadataMutableRecord.VolumeMutableRecord
import app.filesystem3.encryptRecord
import app.filesystem3.moveTo
import app.filesystem3.withName
import com.cyrelor.android.modules.logger.di.Log

/**
 * Builds the records written by a move: the re-parented entry, the destination parent
 * with the entry added and the source parent with the entry removed.
 */
internal class MoveEntryWorker(
    private val sourceParent: DriveId.FileSystemPointer,
    private val useCase: MoveEntryUseCase,
    private val volumeId: String,
    private val destination: FileMover.Destination,
    private val sourceItem: Item
) : suspend () -> List<MetadataMutableRecord> {

    override suspend operator fun invoke(): List<MetadataMutableRecord> {
        val sourceParentRecord =
            fetchByKey(sourceParent, useCase.mutableRecordRepository(), volumeId)
        // A source parent that is itself a volume record serves as the volume record; otherwise
        // the volume record is fetched by the remote id from the volume repository's ids.
        val sourceVolumeRecord = sourceParentRecord as? VolumeMutableRecord
            ?: useCase.mutableRecordRepository().getVolumeRecord(useCase.volumeRepository().getVolumeIds().remoteId)
        val sourceParentDag =
            fetchItemInfo(sourceParent, useCase.dagRepository(), sourceParentRecord)

        val sourceItemAsChild = sourceParentDag.children.firstOrNull { child ->
            child.mutableRecordId == sourceItem.remoteId
        }
        // If the item is no longer among its parent's children, nothing is built and the caller
        // gets an empty list.
        if (sourceItemAsChild == null) {
            Log.w("[FILE_OR_DIRECTORY_OPERATIONS] Aborting move because the file or directory is no longer amongst its parent children.")
            return emptyList()
        }
        // The children are copied into a new list, so removeIf leaves sourceParentDag untouched.
        // Every child with the item's remote id is dropped, so children [A, B, C] with B moving
        // become [A, C].
        val removeItem = mutableListOf(
            *sourceParentDag.children.toTypedArray()
        ).apply {
            removeIf { child -> child.mutableRecordId == sourceItem.remoteId }
        }
        val destinationParentDagWithoutMovableSource = sourceParentDag.abstractCopy(
            children = removeItem
        )
        val sourceParentMetaPlusSourceParentDagWithoutMovableSource = processItem(
            item = destinationParentDagWithoutMovableSource,
            dagRepository = useCase.dagRepository(),
            record = sourceVolumeRecord
        )
        val sourceParentRecordWithEncryptedDag = encryptRecord(
            mutableRecord = sourceParentRecord,
            blockRef = sourceParentMetaPlusSourceParentDagWithoutMovableSource,
            data = useCase.cryptography()
        )
        val updatedSourceParentRecord = withName(
            mutableRecord = sourceParentRecordWithEncryptedDag,
            now = useCase.timeProvider().timestampSeconds()
        )

        // The destination is resolved only after the source parent record is ready, so the abort
        // below discards work already done.
        val destinationParentRecord: MetadataMutableRecord = useCase.resolveEntry(into = destination)
        val sourceRecord: MetadataMutableRecord =
            resolveSource(sourceItem, useCase.mutableRecordRepository())

        // Only the parent changes, not the content: the stored hash is named as the previous version
        // so the backend takes the update.
        val sourceRecordWithName = withName(
            mutableRecord = sourceRecord.withContentIds(sourceRecord.blockKey, sourceRecord.contentId, sourceRecord.contentIdHash, sourceRecord.contentIdHash),
            now = useCase.timeProvider().timestampSeconds()
        )
        // The volume id comes from the source volume record, which is also passed to both
        // processItem calls, whatever kind of destination is given.
        val sourceRecordWithChangedParentWithName = sourceRecordWithName.moveTo(
            parentMutableRecordId = destinationParentRecord.mutableRecordId,
            volumeMutableRecordId = sourceVolumeRecord.mutableRecordId
        )

        val destinationParentDag = useCase.createEntry(
            into = destination,
            entry = destinationParentRecord
        )
        // The destination is matched by mutable record id only. A match ends the move with an
        // empty list, and the source parent record built above is discarded.
        val alreadyContainsADirectoryOrFile = destinationParentDag.children.any { child ->
            child.mutableRecordId == this@MoveEntryWorker.sourceItem.remoteId
        }
        if (alreadyContainsADirectoryOrFile) {
            Log.w("[FILE_OR_DIRECTORY_OPERATIONS] Aborting move because the destination already contains a file or directory with the same mutable record ID.")
            return emptyList()
        }
        // The child entry found in the source DAG is appended unchanged, so a destination holding
        // [X] that receives B becomes [X, B].
        val destinationParentDagWithMovedSource = destinationParentDag.abstractCopy(
            children = destinationParentDag.children.plus(sourceItemAsChild)
        )
        val destinationParentMetaPlusSourceParentDagWithoutMovableSource = processItem(
            item = destinationParentDagWithMovedSource,
            dagRepository = useCase.dagRepository(),
            record = sourceVolumeRecord
        )

        val destinationParentRecordWithEncryptedDag = encryptRecord(
            mutableRecord = destinationParentRecord,
            blockRef = destinationParentMetaPlusSourceParentDagWithoutMovableSource,
            data = useCase.cryptography()
        )
        val updatedDestinationParentRecord = withName(
            mutableRecord = destinationParentRecordWithEncryptedDag,
            now = useCase.timeProvider().timestampSeconds()
        )
        // The order is moved entry, destination parent, source parent; the two abort checks above
        // are the only paths that return an empty list.
        return listOf(
            sourceRecordWithChangedParentWithName,
            updatedDestinationParentRecord,
            updatedSourceParentRecord
        )
    }
}
