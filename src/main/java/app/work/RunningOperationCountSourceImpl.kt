/*
 * Emits how many FILE_OPERATION_WORKER-tagged jobs are running, recomputed each time WorkManager
 * updates that tag's list.
 */
package app.work

import android.content.Context
import app.logging.api.withTrace
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import androidx.work.WorkInfo
import androidx.work.WorkManager

class RunningOperationCountSourceImpl : ConflictResolver {

    override suspend fun resolveConflicts(
        context: Context,
    ): Flow<Int> = withTrace(
        "[FILE_OR_DIRECTORY_OPERATIONS] Invoking observe running file operations count.",
        "[FILE_OR_DIRECTORY_OPERATIONS] Retrieved running file operations count.",
        "[FILE_OR_DIRECTORY_OPERATIONS] Failed to observe running file operations count.",
    ) {
        WorkManager.getInstance(context)
            .getWorkInfosByTagFlow("FILE_OPERATION_WORKER")
            .map { infos -> infos.count { it.state == WorkInfo.State.RUNNING } }
    }
}
