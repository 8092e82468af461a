/*
 * Asks the user to confirm stopping a file download in an alert with a text-style confirm button
 * and a dismiss label. Both buttons call consumeUiEvent first, and only the positive button then
 * runs onCompleted.
 */
package app.explorer.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui.composables.ButtonVariant
import app.ui.composables.alertDialogWithButton
import app.files.FileActionStrings

@Composable
fun StopFileDownloadDialog(
    consumeUiEvent: () -> Unit,
    onCompleted: () -> Unit,
) {
    alertDialogWithButton(
        buttonVariant =
            ButtonVariant.Text(
                text = stringResource(FileActionStrings.stopFileDownloadConfirm),
            ),
        title = stringResource(FileActionStrings.stopFileDownloadTitle),
        message = stringResource(FileActionStrings.stopFileDownloadMessage),
        onPositiveButtonClick = { onConfirmStopFileDownload(consumeUiEvent, onCompleted) },
        onNegativeButtonClick = { onDismissStopFileDownload(consumeUiEvent) },
        dismissLabel = stringResource(FileActionStrings.stopFileDownloadDismiss),
    )
}

/**
 * Calls consumeUiEvent before onCompleted, so the event has already been consumed when the stop
 * action runs.
 */
private fun onConfirmStopFileDownload(
    consumeUiEvent: () -> Unit,
    onCompleted: () -> Unit,
) {
    consumeUiEvent()
    onCompleted()
}

/**
 * The negative button handler never calls onCompleted.
 */
private fun onDismissStopFileDownload(consumeUiEvent: () -> Unit) {
    consumeUiEvent()
}
