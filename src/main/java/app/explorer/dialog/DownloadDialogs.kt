package app.explorer.dialog

import androidx.compose.runtime.Composable

/*
 * The send-copy download dialogs under the names and parameters the explorer's dialog router
 * (app.fileexplorer.HandleUiEvent) calls them by.
 */

@Composable
fun failedFileDownloadDialog(title: String, message: String?, onDismiss: () -> Unit) =
    FailedFileDownloadDialog(title = title, subtitle = message, onCancel = onDismiss)

@Composable
fun multipleFailedFileDownloadDialog(onDismiss: () -> Unit, onConfirm: () -> Unit) =
    MultipleFailedFileDownloadDialog(onCancel = onDismiss, onRetry = onConfirm)

/** "[downloadedFiles] of [initialFiles]", with [selectedFiles] in the plural count. */
@Composable
fun multipleOngoingFileDownloadDialog(
    initialFiles: Int,
    downloadedFiles: Int,
    selectedFiles: Int,
    fileProgress: Float,
    currentSize: Long,
    onCancel: () -> Unit,
) = MultipleOngoingFileDownloadDialog(
    totalNum = initialFiles,
    currentIndex = downloadedFiles,
    secondaryCount = selectedFiles,
    progress = fileProgress,
    totalBytesToDownload = currentSize,
    onCancel = onCancel,
)

@Composable
fun ongoingFileDownloadDialog(fileName: String, fileProgress: Float, currentSize: Long, onCancel: () -> Unit) =
    OngoingFileDownloadDialog(name = fileName, progress = fileProgress, totalBytesToDownload = currentSize, onCancel = onCancel)
