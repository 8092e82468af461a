/*
 * Asks for confirmation before stopping a move: the text confirm button consumes the UI event and
 * then calls onCompleted, while the dismiss button only consumes the event.
 */
package app.explorer.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui.composables.ButtonVariant
import app.ui.composables.alertDialogWithButton
import app.files.FileActionStrings

@Composable
fun StopMoveDialog(
    consumeUiEvent: () -> Unit,
    onCompleted: () -> Unit,
) {
    alertDialogWithButton(
        buttonVariant =
            ButtonVariant.Text(
                text = stringResource(FileActionStrings.stopMoveConfirm),
            ),
        title = stringResource(FileActionStrings.stopMoveTitle),
        message = stringResource(FileActionStrings.stopMoveMessage),
        onPositiveButtonClick = { onConfirmStopMove(consumeUiEvent, onCompleted) },
        onNegativeButtonClick = { onDismissStopMove(consumeUiEvent) },
        dismissLabel = stringResource(FileActionStrings.stopMoveDismiss),
    )
}

/**
 * Runs consumeUiEvent first and onCompleted second, once each per confirm click.
 */
private fun onConfirmStopMove(
    consumeUiEvent: () -> Unit,
    onCompleted: () -> Unit,
) {
    consumeUiEvent()
    onCompleted()
}

/**
 * Dismissing never calls onCompleted.
 */
private fun onDismissStopMove(consumeUiEvent: () -> Unit) {
    consumeUiEvent()
}
