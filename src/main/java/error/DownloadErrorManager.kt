package error

import app.downloaderror.DownloadErrors
import app.filesystem3.BackgroundWorkEntity.BackgroundWorkStatus
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * The downloads that ended for good (StartFileDownloadWorker gives up on them), for the screens
 * that show a batch's failures; app.downloaderror.DownloadErrors keeps each until one shows it.
 */
object DownloadErrorManager {
    data class Report(val status: BackgroundWorkStatus, val fileRemoteId: String, val batchId: String)

    private val mutableReports = MutableSharedFlow<Report>(extraBufferCapacity = 64)
    val reports: SharedFlow<Report> = mutableReports.asSharedFlow()

    suspend fun report(report: Report) {
        mutableReports.emit(report)
        DownloadErrors.record(report)
    }
}
