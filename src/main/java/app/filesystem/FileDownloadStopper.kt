package app.filesystem

import android.content.Context
import androidx.work.WorkManager
import queue.FileOperationQueue as FileDownload

/**
 * Repository for file download stop operations.
 */
class FileDownloadStopper : FileDownloadStopTask {

    /**
     * Stops the file download by cancelling its unique work, or all file download work when no download is given.
     *
     * @param context The context in which to run the operation.
     * @param download The [FileDownload] to stop.
     */
    override suspend fun stopFileDownload(context: Context, download: FileDownload?): Unit = withTrace(
        trace = "[FILE_OPERATION] Stopping file download",
        doOnSuccess = "[FILE_OPERATION] File download stopped successfully",
        doOnFailure = "[FILE_OPERATION] Failed to stop file download"
    ) {
        // A null download cancels every piece of work tagged as a file download, not just one.
        if (download == null) {
            WorkManager.getInstance(context).cancelAllWorkByTag("START_FILE_DOWNLOAD_WORKER_TAG")
            return@withTrace
        }

        // The queue's name is the unique work name the download was enqueued under.
        WorkManager.getInstance(context).cancelUniqueWork(download.queueName)
    }
}
