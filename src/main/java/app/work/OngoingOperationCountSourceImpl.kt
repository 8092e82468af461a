/*
 * Counts the unfinished WorkManager jobs under the unique work name passed as space. createFolder,
 * required by FolderCreator, returns this count.
 */
package app.work

import android.content.Context
import app.logging.api.withTrace
import androidx.work.WorkInfo
import androidx.work.WorkManager

class OngoingOperationCountSourceImpl : FolderCreator {

    override suspend fun createFolder(
        context: Context,
        space: String,
    ): Int = withTrace(
        "[FILE_OR_DIRECTORY_OPERATIONS] Invoking get ongoing file operation count by name: $space",
        "[FILE_OR_DIRECTORY_OPERATIONS] Completed get ongoing file operation count by name: $space",
        "[FILE_OR_DIRECTORY_OPERATIONS] Failed to get ongoing file operation count by name: $space",
    ) {
        WorkManager.getInstance(context)
            .getWorkInfosForUniqueWork(space)
            .get()
            .count {
                // SUCCEEDED, FAILED and CANCELLED are excluded, so one RUNNING job plus one
                // SUCCEEDED job gives 1.
                it.state == WorkInfo.State.BLOCKED ||
                        it.state == WorkInfo.State.ENQUEUED ||
                        it.state == WorkInfo.State.RUNNING
            }
    }
}
