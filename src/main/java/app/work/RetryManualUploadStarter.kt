/*
 * Retries manual uploads by enqueueing one file upload worker per id in the list. An empty list
 * enqueues nothing.
 */
package app.work

import android.content.Context
import app.logging.api.withTrace
import app.filesystem.withTrace
import com.cyrelor.android.modules.logger.di.Log
import com.cyrelor.android.modules.work.manager.StartFileUploadWorker

internal class RetryManualUploadStarter : BatchUploader {
    override suspend fun uploadBatch(context: Context, files: List<String>) = withTrace(
        invoking = "[FILE_OPERATION] Invoking Start Retry Manual file upload use case.",
        success = "[FILE_OPERATION] Retry Manual file upload work started.",
        error = "[FILE_OPERATION] Failed to start Retry Manual file upload work."
    ) {
        Log.v("Retry Manual file upload for fileMutableRecordIds: $files")
        // Ids are enqueued in list order and this code removes no duplicates; if one enqueue
        // throws, later ids are skipped.
        files
            .forEach { fileSystemEntryId ->
                StartFileUploadWorker.enqueue(context = context, fileMutableRecordId = fileSystemEntryId)
            }
    }
}
