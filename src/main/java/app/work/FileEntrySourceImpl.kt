/*
 * Builds a download-state flow for a list of space ids. It obtains the repository, asks it for
 * those ids' entries and passes them through observeFileSystemWork with the caller's context,
 * inside withTrace with three messages.
 */
package app.work

import android.content.Context
import app.account2.FileSystemEntryRepository
import app.logging.api.withTrace
import kotlinx.coroutines.flow.Flow
import app.filesystem3.DownloadState

class FileEntrySourceImpl(
    private val fileSystemEntryRepository: suspend () -> FileSystemEntryRepository,
) : FileEntrySource {

    override suspend fun queryFileEntries(
        context: Context,
        spaceIds: List<String>,
    ): Flow<List<DownloadState>> = withTrace(
        "[FILE_OR_DIRECTORY_OPERATIONS] Invoking get file system entries with background work info flow. Mutable records size: ${spaceIds.size}",
        "[FILE_OR_DIRECTORY_OPERATIONS] Completed get file system entries with background work info flow.",
        "[FILE_OR_DIRECTORY_OPERATIONS] Failed to get file system entries with background work info flow.",
    ) {
        // The suspend provider is invoked on every query rather than being resolved once and
        // stored in a field.
        fileSystemEntryRepository()
            .getFileSystemEntries(spaceIds)
            .observeFileSystemWork(context)
    }
}
