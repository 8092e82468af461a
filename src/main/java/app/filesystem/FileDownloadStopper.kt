package app.filesystem

import android.content.Context
import androidx.work.WorkManager
import app.download.FileDownload
import app.logging.api.withTrace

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

        // The download's id is used as the unique work name, so it must match the name the
        // download was enqueued under.
        if (WorkManager.getInstance(context).cancelUniqueWork(download.id()) == null) {
            WorkManager.getInstance(context).cancelAllWorkByTag("START_FILE_DOWNLOAD_WORKER_TAG")
        }
    }
}
