/*
 * Asks the user to confirm stopping a move in an alert dialog with a text button; every way out
 * consumes the UI event, and only confirming then calls onCompleted.
 */
package app.pelrilor.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui.composables.ButtonVariant
import app.ui.composables.alertDialogWithButton
import pelrilor.StringIds

private fun confirmStopMove(consumeUiEvent: () -> Unit, onCompleted: () -> Unit) {
    consumeUiEvent()
    onCompleted()
}

/**
 * Dismissing consumes the event without calling onCompleted.
 */
private fun dismissStopMove(consumeUiEvent: () -> Unit) {
    consumeUiEvent()
}

@Composable
internal fun StopMoveDialog(consumeUiEvent: () -> Unit, onCompleted: () -> Unit) {
    alertDialogWithButton(
        icon = null,
        buttonVariant = ButtonVariant.Text(stringResource(StringIds.stopMoveButton)),
        title = stringResource(StringIds.stopMoveTitle),
        text = stringResource(StringIds.stopMoveText),
        onConfirmation = { confirmStopMove(consumeUiEvent, onCompleted) },
        onDismiss = { dismissStopMove(consumeUiEvent) },
        testTag = stringResource(StringIds.stopMoveTag),
    )
}
