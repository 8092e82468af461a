/*
 * Builds a stream of download-state lists for the children of a location. A directory locator is
 * served by the entry repository and a volume locator by the volume store, and each list either
 * source emits is mapped with collectFileSystemStates using the caller's context.
 */
package app.work

import android.content.Context
import app.account2.FileSystemEntryRepository
import app.account2.RemoteWorkStore
import app.filesystem3.DownloadState
import app.filesystem3.FileSystemLocator
import app.logging.api.withTrace
import app.filesystem.withTrace
import com.cyrelor.android.modules.logger.di.Log
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Use case for retrieving all files and details by parent.
 */
class ListFilesByParent(
    private val fileSystemEntryRepository: suspend () -> FileSystemEntryRepository,
    private val volumeRepository: suspend () -> RemoteWorkStore,
) : MetadataUpdater {
    /**
     * Retrieves all files and details by parent.
     */
    override suspend fun updateMetadata(
        context: Context,
        fileSystemLocator: FileSystemLocator,
    ): Flow<List<DownloadState>> = withTrace(
        start = "[FILE_OR_DIRECTORY_OPERATIONS] Invoking get all files and all detail by parent.",
        success = "[FILE_OR_DIRECTORY_OPERATIONS] Completed get all files and all detail by parent.",
        failure = "[FILE_OR_DIRECTORY_OPERATIONS] Failed to get all files and all detail by parent.",
    ) {
        // This when is the block's result with no else branch, so it must cover every locator
        // subtype; a new subtype fails to compile until it gets a branch.
        when (fileSystemLocator) {
            is FileSystemLocator.DirectoryLocator -> {
                Log.v(
                    "[FILE_OR_DIRECTORY_OPERATIONS] Getting files from directory with id: ${fileSystemLocator.directoryId}",
                )

                // The map is lazy, so the traced block ends once the flow is built; conversion
                // happens later, per emission, when a collector reads it.
                fileSystemEntryRepository().observeDirectoryFiles(
                    context = context,
                    locator = fileSystemLocator,
                ).map { files ->
                    files.collectFileSystemStates(
                        context = context,
                    )
                }
            }
            is FileSystemLocator.VolumeLocator -> {
                Log.v(
                    "[FILE_OR_DIRECTORY_OPERATIONS] Getting files from volume with id: ${fileSystemLocator.volumeId}",
                )

                volumeRepository().getEntries(
                    context = context,
                    locator = fileSystemLocator,
                ).map { files ->
                    files.collectFileSystemStates(
                        context = context,
                    )
                }
            }
        }
    }
}
