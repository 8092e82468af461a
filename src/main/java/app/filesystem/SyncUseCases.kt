package app.filesystem

import android.content.Context
import app.account2.FileSystemEntryRepository
import app.account2.RemoteWorkStore
import app.dag.DagRepository
import app.filesystem3.BlockRef
import app.filesystem3.Dag2
import app.filesystem3.Dag2.FileDag
import app.filesystem3.Dag2.TrashDag
import app.filesystem3.Dag2.VersionedDag
import app.filesystem3.Dag2.WorkspaceDag
import app.filesystem3.DriveId.FileSystemPointer
import app.filesystem3.Item
import app.filesystem3.MutableRecord2
import app.filesystem3.MutableRecord2.SizedMutableRecord.MetadataMutableRecord
import app.sync2.MutableRecordSource

/**
 * RemoteRequest acts on its directory id, IdRef on its volume id; with no else, a new pointer type
 * must be handled here.
 */
suspend fun executeAction(
    pointer: FileSystemPointer,
    context: Context,
    fileSystemEntryRepository: FileSystemEntryRepository,
    remoteWorkStore: RemoteWorkStore,
) = when (pointer) {
    is FileSystemPointer.RemoteRequest ->
        fileSystemEntryRepository.executeDirectoryRequest(context, pointer.directoryId)

    is FileSystemPointer.IdRef ->
        remoteWorkStore.executeVolumeRequest(context, pointer.volumeId)
}

suspend fun processItem(
    item: Dag2,
    dagRepository: DagRepository,
    record: MetadataMutableRecord.VolumeMutableRecord,
): BlockRef = when (item) {
    is FileDag -> dagRepository.fileBlock(item, record.dedupKey)
    is VersionedDag.DirectoryDag ->
        dagRepository.directoryBlock(item, record.dedupKey)

    is VersionedDag.VolumeDag ->
        dagRepository.volumeBlock(item, record.dedupKey)

    is TrashDag ->
        dagRepository.trashBlock(item, record.dedupKey)

    is WorkspaceDag ->
        dagRepository.workspaceBlock(item)
}

/**
 * The pointer kind picks a directory or volume dag, loaded from the record's content id and block
 * key.
 */
suspend fun fetchItemInfo(
    pointer: FileSystemPointer,
    dagRepository: DagRepository,
    record: MetadataMutableRecord,
): VersionedDag = when (pointer) {
    is FileSystemPointer.RemoteRequest ->
        dagRepository.directoryDag(record.contentId, record.blockKey)

    is FileSystemPointer.IdRef ->
        dagRepository.volumeDag(record.contentId, record.blockKey)
}

suspend fun resolveSource(
    item: Item,
    source: MutableRecordSource,
): MetadataMutableRecord = when (item) {
    is Item.FolderItem ->
        source.findDirectory(item.remoteId)

    is Item.FileItem ->
        source.findFile(item.remoteId)
}

/**
 * Both branches first resolve the id to a volume id and keep only the first element of the result.
 * RemoteRequest then looks up a directory record with that volume id, while IdRef looks up a
 * volume record.
 */
suspend fun runSyncPipeline(
    pointer: FileSystemPointer,
    fileSystemEntryRepository: FileSystemEntryRepository,
    source: MutableRecordSource,
    remoteWorkStore: RemoteWorkStore,
): MutableRecord2 = when (pointer) {
    is FileSystemPointer.RemoteRequest -> {
        val volumeId =
            fileSystemEntryRepository
                .resolveVolumeId(pointer.directoryId)
                .first

        source.findDirectory(volumeId)
    }

    is FileSystemPointer.IdRef -> {
        val volumeId =
            remoteWorkStore
                .resolveVolumeId(pointer.volumeId)
                .first

        source.findVolume(volumeId)
    }
}

/**
 * Unlike runSyncPipeline, the key is used as given, with no volume id lookup first.
 */
suspend fun fetchByKey(
    pointer: FileSystemPointer,
    source: MutableRecordSource,
    key: String,
): MetadataMutableRecord = when (pointer) {
    is FileSystemPointer.RemoteRequest ->
        source.findDirectory(key)

    is FileSystemPointer.IdRef ->
        source.findVolume(key)
}
