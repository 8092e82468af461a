package app.filesystem

import android.content.Context
import app.account2.FileSystemEntryRepository
import app.logging.api.withTrace

/**
 * Repository for directory refresh operations.
 */
class DirectoryRefreshRepository(private val fileSystemEntryRepository: suspend () -> FileSystemEntryRepository) : ScheduleRetryTask {

    /**
     * Refreshes the directory with the specified ID.
     *
     * @param context The context in which to run the operation.
     * @param directoryId The ID of the directory to refresh.
     */
    override suspend fun schedule(context: Context, directoryId: Long): Unit = withTrace(
        trace = "[DIRECTORY_OPERATION] Refreshing directory with ID: $directoryId",
        doOnSuccess = "[DIRECTORY_OPERATION] Successfully refreshed directory with ID: $directoryId",
        doOnFailure = "[DIRECTORY_OPERATION] Failed to refresh directory with ID: $directoryId"
    ) {
        // The refresh runs within this call rather than being queued. The directory ID is passed
        // through unchanged, and the repository provider is invoked every time.
        fileSystemEntryRepository().refreshDirectory(context, directoryId)
    }
}
