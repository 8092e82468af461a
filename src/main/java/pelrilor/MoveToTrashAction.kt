/*
 * Enqueues one move-to-trash worker per file ID, in list order, after logging how many items there
 * are. An empty list logs a count of zero and enqueues nothing, and the loop does not remove
 * duplicate IDs.
 */
package pelrilor

import com.cyrelor.android.modules.logger.di.Log
import com.cyrelor.android.modules.work.manager.StartMoveToTrashWorker
import kotlinx.coroutines.CoroutineScope

class MoveToTrashAction(
    private val items: List<String>,
    private val viewModel: PelriLorViewModel
) {

    suspend fun invoke(scope: CoroutineScope) {
        Log.v("[PHOTO_BACKUP] Starting move to trash for ${items.size} item(s).")
        for (item in items) {
            StartMoveToTrashWorker.enqueue(
                context = viewModel.context(),
                fileId = item
            )
        }
    }
}
