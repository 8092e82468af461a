package app.filesystem

import android.content.Context
import androidx.work.WorkManager
import app.logging.api.withTrace

/**
 * Repository for move to trash work operations.
 */
class MoveToTrashWorkStopper : InitializeTask {

    /**
     * Stops the current move to trash work by cancelling the work with the specified name.
     *
     * @param context The context in which to run the operation.
     */
    override suspend fun initialize(context: Context): Unit = withTrace(
        start = "[FILE_OR_DIRECTORY_OPERATIONS] Stopping move to trash work...",
        end = "[FILE_OR_DIRECTORY_OPERATIONS] Successfully stopped move to trash work.",
        error = "[FILE_OR_DIRECTORY_OPERATIONS] Failed to stop move to trash work."
    ) {
        // Only work enqueued under this fixed unique name is cancelled. In WorkManager, cancelling
        // a name with no matching work does nothing.
        WorkManager.getInstance(context).cancelUniqueWork("START_MOVE_TO_TRASH_WORKER_NAME")
    }
}
