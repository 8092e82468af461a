/*
 * Resolves the ID mapping for a parent reference by sending it to one of three stores chosen by
 * the reference's type. Directory-based remote requests query the file-system entry repository,
 * local id references query the volume store, and workspaces query the sync store. Each store is
 * fetched through its suspend factory only when its branch runs, and the lookup is wrapped in
 * withTrace with messages naming the reference.
 */
package app.filesystem

import app.account2.FileSystemEntryRepository
import app.account2.RemoteSyncStore
import app.account2.RemoteWorkStore
import app.filesystem3.DriveId
import app.logging.api.withTrace

class IdMappingResolver(
    private val fileSystemEntryRepository: suspend () -> FileSystemEntryRepository,
    private val volumeRepository: suspend () -> RemoteWorkStore,
    private val workspaceRepository: suspend () -> RemoteSyncStore,
) : SaveItemTask {

    override suspend fun save(parentReference: DriveId) =
        withTrace(
            "[FILE_OR_DIRECTORY_OPERATIONS] Getting ID mapping for parent reference: $parentReference",
            "[FILE_OR_DIRECTORY_OPERATIONS] Successfully retrieved ID mapping for parent reference: $parentReference",
            "[FILE_OR_DIRECTORY_OPERATIONS] Failed to retrieve ID mapping for parent reference: $parentReference",
        ) {
            // Because the when is used as an expression, every DriveId subtype handled here needs
            // a branch, and each one passes only the id field that its store lookup takes.
            when (parentReference) {
                is DriveId.FileSystemPointer.RemoteRequest ->
                    fileSystemEntryRepository().findDirectoryVolumeIdentifier(
                        parentReference.directoryId,
                    )
                is DriveId.FileSystemPointer.IdRef ->
                    volumeRepository().getVolumeIdByLocalId(
                        parentReference.volumeId,
                    )
                is DriveId.Workspace ->
                    workspaceRepository().getWorkspaceIdMapping(
                        parentReference.workspaceId,
                    )
            }
        }
}
