/*
 * A suspending block that enqueues one manual file download worker per path with the view model's
 * context, logging before and after the loop.
 */
package app.files

import app.event.FileOperationMethod
import com.cyrelor.android.modules.logger.di.Log
import com.cyrelor.android.modules.work.manager.StartFileDownloadWorker
import java.util.UUID
import kotlinx.coroutines.CoroutineScope

/**
 * Starts a [StartFileDownloadWorker] for each path in the provided list.
 */
internal class MakeFilesOfflineCoroutine(
    private val paths: List<String>,
    private val viewModel: FileExplorerViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(
        scope: CoroutineScope,
    ) {
        // A new ID is made on each invoke and shared by every worker enqueued in this call, so the
        // whole selection forms one batch.
        val batchId = UUID.randomUUID().toString()
        Log.i("[FILE_OPERATION] Starting making ${paths.size} file(s) available offline with batch ID $batchId.")

        // Enqueuing does not wait for the downloads. With an empty list nothing is enqueued, but
        // both log lines still appear with a fresh ID.
        paths.forEach { path ->
            StartFileDownloadWorker.enqueue(
                context = viewModel.context,
                fileMutableRecordId = path,
                fileBatchId = batchId,
                method = FileOperationMethod.Manual.value,
            )
        }

        Log.i("[FILE_OPERATION] completed starting making ${paths.size} file(s) available offline with batch ID $batchId.")
    }
}
