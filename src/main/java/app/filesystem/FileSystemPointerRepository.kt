package app.filesystem

import app.account2.RemoteWorkStore
import app.filesystem3.FileSystemLocator
import app.logging.api.withTrace
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/**
 * Repository for file system entry pointer operations.
 */
class FileSystemPointerRepository(
    private val volumeRepository: suspend () -> RemoteWorkStore
) : WaitForTask {

    /**
     * Waits for the file system pointer for the given directory ID. If the directory ID is null,
     * the pointers follow the volume IDs.
     *
     * @param directoryId The directory ID.
     * @return Flow emitting a [FileSystemLocator] for the given directory ID, or for each distinct volume ID.
     */
    override suspend fun waitFor(directoryId: Long?): Flow<FileSystemLocator> = withTrace(
        trace = "[FILE_OR_DIRECTORY_OPERATIONS] Getting File Explorer file system pointer...",
        doOnSuccess = "[FILE_OR_DIRECTORY_OPERATIONS] Successfully retrieved File Explorer file system pointer.",
        doOnFailure = "[FILE_OR_DIRECTORY_OPERATIONS] Failed to retrieve File Explorer file system pointer."
    ) {
        // A non-null directory ID yields a single locator and the flow then completes, so the
        // volume store is never queried for it.
        if (directoryId != null) {
            return@withTrace flowOf(
                FileSystemLocator.DirectoryLocator(directoryId)
            )
        }

        // Only consecutive repeats are dropped, so a volume ID seen earlier can still emit again
        // after a different one.
        volumeRepository().volumeIds()
            .distinctUntilChanged()
            .map { volumeId ->
                FileSystemLocator.VolumeLocator(volumeId)
            }
    }
}
