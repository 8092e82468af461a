/*
 * Shows a confirmation dialog before photo backup is turned off, built on the shared alert dialog
 * with a text-style confirm button.
 */
package app.files.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.files.FileActionStrings
import app.ui.composables.ButtonVariant
import app.ui.composables.alertDialogWithButton
import com.cyrelor.android.hivedisk.R

/** Asks before stopping photo backup: confirming consumes the event, then runs [onConfirmed]. */
@Composable
fun DisablePelriLorDialog(consumeUiEvent: () -> Unit, onConfirmed: () -> Unit) {
    // Cancelling only consumes the event, so onConfirmed never runs; the dismiss label reuses the
    // FileActionStrings stop-move text rather than a photo-backup string.
    alertDialogWithButton(
        buttonVariant = ButtonVariant.Text(text = stringResource(R.string.photo_backup_disable_confirm)),
        title = stringResource(R.string.photo_backup_disable_title),
        message = stringResource(R.string.photo_backup_disable_message),
        onPositiveButtonClick = {
            consumeUiEvent()
            onConfirmed()
        },
        onNegativeButtonClick = consumeUiEvent,
        dismissLabel = stringResource(FileActionStrings.stopMoveDismiss),
    )
}
