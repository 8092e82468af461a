/*
 * Cancels the unique WorkManager work named START_RESTORE_FROM_TRASH_WORKER_NAME inside a traced
 * block.
 */
package app.filesystem

import android.content.Context
import androidx.work.WorkManager
import app.logging.api.withTrace

/**
 * Use case to stop restore from trash work.
 */
class RestoreFromTrashStopper : BackupTask {
    override suspend fun backup(context: Context) {
        withTrace(
            start = "[FILE_OR_DIRECTORY_OPERATIONS] Stopping restore from trash work...",
            end = "[FILE_OR_DIRECTORY_OPERATIONS] Successfully stopped restore from trash work.",
            error = "[FILE_OR_DIRECTORY_OPERATIONS] Failed to stop restore from trash work."
        ) {
            // cancelUniqueWork matches the exact name used at enqueue time, and if nothing is
            // enqueued under it, nothing is cancelled.
            WorkManager.getInstance(context)
                .cancelUniqueWork("START_RESTORE_FROM_TRASH_WORKER_NAME")
        }
    }
}
