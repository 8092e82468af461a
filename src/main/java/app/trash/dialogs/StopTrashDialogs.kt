package app.trash.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.trash2.Strings
import app.ui.composables.ButtonVariant
import app.ui.composables.alertDialogWithButton

/** Asks before stopping the running removals from the trash (shown when more than one runs). */
@Composable
fun ConfirmedDialog(consumeUiEvent: () -> Unit, onStopRemoveFromTrashConfirmed: () -> Unit) =
    StopDialog(consumeUiEvent, onStopRemoveFromTrashConfirmed, Strings.stopRemoveFromTrashTitle, Strings.stopRemoveFromTrashMessage)

/** Asks before stopping the running restores (shown when more than one runs). */
@Composable
fun CancelledDialog(consumeUiEvent: () -> Unit, onStopRestoreFromTrashConfirmed: () -> Unit) =
    StopDialog(consumeUiEvent, onStopRestoreFromTrashConfirmed, Strings.stopRestoreFromTrashTitle, Strings.stopRestoreFromTrashMessage)

@Composable
private fun StopDialog(consumeUiEvent: () -> Unit, onConfirmed: () -> Unit, title: Int, message: Int) {
    alertDialogWithButton(
        buttonVariant = ButtonVariant.Text(stringResource(Strings.stopConfirm)),
        title = stringResource(title),
        message = stringResource(message),
        onPositiveButtonClick = { consumeUiEvent(); onConfirmed() },
        onNegativeButtonClick = consumeUiEvent,
        dismissLabel = stringResource(Strings.stopDismiss),
    )
}
