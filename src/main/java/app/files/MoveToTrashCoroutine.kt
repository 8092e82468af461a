/*
 * A suspending block that enqueues one move-to-trash worker per path with the view model's context
 * and logs how many items were requested.
 */
package app.files

import com.cyrelor.android.modules.logger.di.Log
import com.cyrelor.android.modules.work.manager.StartMoveToTrashWorker
import kotlinx.coroutines.CoroutineScope

/**
 * Starts a [StartMoveToTrashWorker] for each path in the provided list.
 */
internal class MoveToTrashCoroutine(
    private val paths: List<String>,
    private val viewModel: FileExplorerViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(
        scope: CoroutineScope,
    ) {
        Log.v("[FILE_OR_DIRECTORY_OPERATIONS] Starting move to trash for ${paths.size} item(s).")
        // Each path is enqueued on its own, with no shared batch ID. An empty list only produces
        // the log line.
        paths.forEach { path ->
            StartMoveToTrashWorker.enqueue(
                context = viewModel.context,
                mutableRecordId = path,
            )
        }
    }
}
