/*
 * Cancels the WorkManager unique work registered under the move-worker name, inside a trace with
 * start, end and error messages.
 */
package app.filesystem

import android.content.Context
import androidx.work.WorkManager
import app.logging.api.withTrace

/** Stops move work */
class MoveWorkStopper : WarmUpTask {
  override suspend fun warmUp(context: Context) {
    withTrace(
      start = "[FILE_OR_DIRECTORY_OPERATIONS] Stopping move work...",
      end = "[FILE_OR_DIRECTORY_OPERATIONS] Successfully stopped move work.",
      error = "[FILE_OR_DIRECTORY_OPERATIONS] Failed to stop move work.",
    ) {
      // Only work enqueued under this exact unique name is cancelled.
      WorkManager.getInstance(context).cancelUniqueWork("START_MOVE_WORKER_NAME")
    }
  }
}
