/*
 * Reacts to each download error from a flow. The error is acknowledged and published as a
 * batch-failure effect only when the file it names is in the view model's current file list.
 * Otherwise it is left as it was.
 */
package app.files

import app.downloaderror.DownloadErrors
import app.files.ui2.FileAction.FileEffect
import com.cyrelor.android.modules.logger.di.Log
import kotlinx.coroutines.flow.FlowCollector

internal class DownloadErrorCollector(
    private val parent: String,
    private val viewModel: FileExplorerViewModel,
) : FlowCollector<DownloadErrors.DownloadError> {
    suspend fun handleDownloadError(value: DownloadErrors.DownloadError) {
        // This value is read only for the log line and is never compared with the incoming error.
        val currentEvent = viewModel.downloadErrorEventState.value
        Log.v(
            "[FILE_OPERATION] Handling download error -> observeDownloadErrors : $value. Parent: $parent Current event is $currentEvent",
        )
        val uiState = viewModel.uiState.value
        val files = uiState.files
        // A null or empty list means no file is shown, so the error stays unacknowledged and no
        // effect is set.
        if (!files.isNullOrEmpty()) {
            val fileFromDownloadError =
                files.firstOrNull { it.entry.id == value.fileId }
            // The match is on entry id against fileId. When no file matches, for example because
            // the error belongs to another folder, the error is ignored here.
            if (fileFromDownloadError != null) {
                DownloadErrors.acknowledge(value.id)
                Log.v(
                    "[FILE_OPERATION] Download error is visible in the current file explorer screen. Sending event. Parent: $parent",
                )
                viewModel.downloadErrorEventState.value =
                    FileEffect.BatchState.BatchFailure(value.failure)
            }
        }
    }

    override suspend fun emit(value: DownloadErrors.DownloadError) = this@DownloadErrorCollector.handleDownloadError(value)

}
