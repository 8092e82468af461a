package app.filesystem

import android.content.Context
import queue.FileOperationQueue

interface FileDownloadStopTask {
   /** Stops the downloads of [download]'s queue, or every download when it is null. */
   suspend fun stopFileDownload(context: Context, download: FileOperationQueue?)
}
