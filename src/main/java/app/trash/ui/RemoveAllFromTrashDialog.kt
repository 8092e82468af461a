/*
 * Shows the dialog that confirms emptying the trash, with a destructive confirm button and a
 * cancel button, all labelled from Strings.
 */
package app.trash.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.trash2.Strings
import app.ui.composables.ButtonVariant
import app.ui.composables.alertDialogWithButton

/** Asks before emptying the trash. Confirm consumes the event, then calls onConfirm. */
@Composable
fun RemoveAllFromTrashDialog(consumeUiEvent: () -> Unit, onConfirm: () -> Unit) {
    // The negative callback is consumeUiEvent itself, so cancelling clears the event without
    // calling onConfirm. The Destructive variant sets this confirm button apart from the Text
    // buttons of the stop dialogs.
    alertDialogWithButton(
        buttonVariant = ButtonVariant.Destructive(stringResource(Strings.removeAllFromTrashConfirm)),
        title = stringResource(Strings.removeAllFromTrashTitle),
        message = stringResource(Strings.removeAllFromTrashMessage),
        onPositiveButtonClick = { consumeUiEvent(); onConfirm() },
        onNegativeButtonClick = consumeUiEvent,
        dismissLabel = stringResource(Strings.cancel),
    )
}
