/*
 * Confirms stopping a move-to-trash with the same two-button alert pattern used by the other stop
 * dialogs: confirm consumes the UI event and then calls onCompleted, and dismiss only consumes it.
 */
package app.explorer.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui.composables.ButtonVariant
import app.ui.composables.alertDialogWithButton
import app.files.FileActionStrings

@Composable
fun StopMoveToTrashDialog(
    consumeUiEvent: () -> Unit,
    onCompleted: () -> Unit,
) {
    alertDialogWithButton(
        buttonVariant =
            ButtonVariant.Text(
                text = stringResource(FileActionStrings.stopMoveToTrashConfirm),
            ),
        title = stringResource(FileActionStrings.stopMoveToTrashTitle),
        message = stringResource(FileActionStrings.stopMoveToTrashMessage),
        onPositiveButtonClick = { onConfirmStopMoveToTrash(consumeUiEvent, onCompleted) },
        onNegativeButtonClick = { onDismissStopMoveToTrash(consumeUiEvent) },
        dismissLabel = stringResource(FileActionStrings.stopMoveToTrashDismiss),
    )
}

/**
 * Runs consumeUiEvent first and onCompleted second, once each per confirm click.
 */
private fun onConfirmStopMoveToTrash(
    consumeUiEvent: () -> Unit,
    onCompleted: () -> Unit,
) {
    consumeUiEvent()
    onCompleted()
}

/**
 * Handler for the negative button; onCompleted is not called here.
 */
private fun onDismissStopMoveToTrash(consumeUiEvent: () -> Unit) {
    consumeUiEvent()
}
