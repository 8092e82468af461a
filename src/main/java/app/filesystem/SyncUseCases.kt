/*
 * Routes file-system sync work to the matching repository or record-source call based on the kind
 * of pointer, item or DAG node given. Each function is one exhaustive when-expression with no
 * shared state, and the callers supply every repository. RemoteRequest pointers lead to directory
 * lookups and IdRef pointers to volume lookups, while DAG variants and item kinds pick the
 * matching store or fetch call.
 */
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
 * The result type is whatever the chosen branch returns, since no return type is declared.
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
        remoteWorkStore.refreshVolumeByLocalId(context, pointer.volumeId)
}

/**
 * Every variant except WorkspaceDag is stored with the record's dedupKey. Each result is cast to
 * BlockRef, so a store call that returns another type throws ClassCastException.
 */
suspend fun processItem(
    item: Dag2,
    dagRepository: DagRepository,
    record: MetadataMutableRecord.VolumeMutableRecord,
): BlockRef = when (item) {
    is FileDag -> dagRepository.storeLink(item, record.dedupKey) as BlockRef
    is VersionedDag.DirectoryDag ->
        dagRepository.storeEntry(item, record.dedupKey) as BlockRef

    is VersionedDag.VolumeDag ->
        dagRepository.storeAlias(item, record.dedupKey) as BlockRef

    is TrashDag ->
        dagRepository.storeBlock(item, record.dedupKey) as BlockRef

    is WorkspaceDag ->
        dagRepository.storeWorkspace(item) as BlockRef
}

/**
 * Both branches pass the same contentId and blockKey, so only the pointer kind decides which fetch
 * is used.
 */
suspend fun fetchItemInfo(
    pointer: FileSystemPointer,
    dagRepository: DagRepository,
    record: MetadataMutableRecord,
): VersionedDag = when (pointer) {
    is FileSystemPointer.RemoteRequest ->
        dagRepository.fetchBlockAlt(record.contentId, record.blockKey)

    is FileSystemPointer.IdRef ->
        dagRepository.fetchBlockDecoded(record.contentId, record.blockKey)
}

/**
 * Folders and files are both looked up by remoteId, and only the record getter differs.
 */
suspend fun resolveSource(
    item: Item,
    source: MutableRecordSource,
): MetadataMutableRecord = when (item) {
    is Item.FolderItem ->
        source.getDirectoryRecord(item.remoteId)

    is Item.FileItem ->
        source.getFileRecord(item.remoteId)
}

/**
 * Both branches first resolve the local id to the record id. RemoteRequest then looks up the
 * directory record, while IdRef looks up the volume record.
 */
suspend fun runSyncPipeline(
    pointer: FileSystemPointer,
    fileSystemEntryRepository: FileSystemEntryRepository,
    source: MutableRecordSource,
    remoteWorkStore: RemoteWorkStore,
): MetadataMutableRecord = when (pointer) {
    is FileSystemPointer.RemoteRequest -> {
        // The !! throws NullPointerException when no entry exists for the directory id, so the
        // lookup below never runs.
        val volumeId =
            fileSystemEntryRepository
                .getItem(pointer.directoryId)!!
                .remoteId

        source.getDirectoryRecord(volumeId)
    }

    is FileSystemPointer.IdRef -> {
        // Only the first component of the returned value is used as the id.
        val volumeId =
            remoteWorkStore
                .getVolumeIdByLocalId(pointer.volumeId)
                .first

        source.getVolumeRecord(volumeId)
    }
}

/**
 * Unlike runSyncPipeline, the key goes straight to the lookup with no id resolution.
 */
suspend fun fetchByKey(
    pointer: FileSystemPointer,
    source: MutableRecordSource,
    key: String,
): MetadataMutableRecord = when (pointer) {
    is FileSystemPointer.RemoteRequest ->
        source.getDirectoryRecord(key)

    is FileSystemPointer.IdRef ->
        source.getVolumeRecord(key)
}
