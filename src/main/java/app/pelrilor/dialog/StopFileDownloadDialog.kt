/*
 * Asks the user to confirm stopping a file download in an alert dialog with a text button; both
 * confirming and dismissing consume the pending UI event, and only confirming also runs
 * onCompleted.
 */
package app.pelrilor.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui.composables.ButtonVariant
import app.ui.composables.alertDialogWithButton
import pelrilor.StringIds

private fun confirmStopDownload(
    consumeUiEvent: () -> Unit,
    onCompleted: () -> Unit,
) {
    // The event is consumed before onCompleted runs, so it is already handled even if onCompleted
    // throws.
    consumeUiEvent()
    onCompleted()
}

private fun dismissStopDownload(consumeUiEvent: () -> Unit) {
    consumeUiEvent()
}

@Composable
internal fun StopFileDownloadDialog(
    consumeUiEvent: () -> Unit,
    onCompleted: () -> Unit,
) {
    alertDialogWithButton(
        icon = null,
        buttonVariant = ButtonVariant.Text(stringResource(StringIds.stopFileDownloadButton)),
        title = stringResource(StringIds.stopFileDownloadTitle),
        text = stringResource(StringIds.stopFileDownloadText),
        onConfirmation = { confirmStopDownload(consumeUiEvent, onCompleted) },
        onDismiss = { dismissStopDownload(consumeUiEvent) },
        testTag = stringResource(StringIds.stopFileDownloadTag),
    )
}
