/*
 * Returns the content stream for one location: it asks the entry repository to observe the given
 * locator and passes that result through observeFileSystemWork with the same context, all inside a
 * traced block.
 */
package app.work

import android.content.Context
import app.account2.FileSystemEntryRepository
import app.filesystem3.FileSystemLocator
import app.logging.api.withTrace
import app.filesystem.withTrace

/**
 * Use case for retrieving the file system content.
 */
internal class GetFileSystemContent(
    private val fileSystemEntryRepository: suspend () -> FileSystemEntryRepository,
) : ShareUpdater {
    /**
     * Retrieves the file system content.
     */
    override suspend fun updateShare(
        context: Context,
        fileSystemLocator: FileSystemLocator,
    ) = withTrace(
        start = "[FILE_OR_DIRECTORY_OPERATIONS] Invoking get file system content.",
        success = "[FILE_OR_DIRECTORY_OPERATIONS] Completed get file system content.",
        failure = "[FILE_OR_DIRECTORY_OPERATIONS] Failed to get file system content.",
    ) {
        // The repository is obtained from its provider on every call, not held.
        fileSystemEntryRepository()
            .observeContent(
                locator = fileSystemLocator,
            ).observeFileSystemWork(context = context)
    }
}
