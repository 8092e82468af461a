/*
 * Cancels the unique WorkManager work that removes items from trash, wrapped in withTrace.
 */
package app.filesystem

import android.content.Context
import app.logging.api.withTrace
import androidx.work.WorkManager

class TrashWorkStopper : MigrateTask {

    override suspend fun migrate(context: Context): Unit =
        withTrace(
            "[FILE_OR_DIRECTORY_OPERATIONS] Stopping remove from trash work...",
            "[FILE_OR_DIRECTORY_OPERATIONS] Successfully stopped remove from trash work.",
            "[FILE_OR_DIRECTORY_OPERATIONS] Failed to stop remove from trash work.",
        ) {
            // The name must match the unique work name used when enqueuing, or nothing is
            // cancelled.
            WorkManager.getInstance(context)
                .cancelUniqueWork("START_REMOVE_FROM_TRASH_WORKER_NAME")
        }
}
