/*
 * Starts making the given files available offline by enqueuing one download worker per file ID.
 * All workers from one call share a session ID, carry this screen's operation method and the
 * default download origin, and a log line is written before and after the loop.
 */
package pelrilor

import app.event.FileOperationMethod
import com.cyrelor.android.modules.logger.di.Log
import com.cyrelor.android.modules.work.manager.StartFileDownloadWorker
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import download.DownloadOrigin

class OfflineBatchStarter(
    private val files: List<String>,
    private val viewModel: PelriLorViewModel
) {

    suspend fun invoke(scope: CoroutineScope) {
        // A fresh random UUID on each invoke ties this call's workers into one batch; calling
        // twice with the same list gives two separate batch IDs.
        val sessionId = UUID.randomUUID().toString()
        Log.i("[PHOTO_BACKUP] Starting making ${files.size} file(s) available offline with batch ID $sessionId.")
        for (file in files) {
            StartFileDownloadWorker.enqueue(
                context = viewModel.context(),
                fileId = file,
                sessionId = sessionId,
                data = FileOperationMethod.PelriLor.value,
                downloadOrigin = DownloadOrigin.Default
            )
        }
        // Logged once all enqueue calls have returned, so it marks that queuing is done, not that
        // the downloads have finished.
        Log.i("[PHOTO_BACKUP] Completed starting making ${files.size} file(s) available offline with batch ID $sessionId.")
    }
}
