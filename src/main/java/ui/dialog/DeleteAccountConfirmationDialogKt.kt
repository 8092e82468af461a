/*
 * Shows the account deletion confirmation as a dialog with a destructive delete button and a keep
 * button. All of its texts come from DialogStrings.
 */
package ui.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.settings.DialogStrings
import app.ui.composables.ButtonVariant
import app.ui.composables.alertDialogWithButton

@Composable
fun DeleteAccountConfirmationDialog(
   // Missing arguments fall back to no-op actions
   onConfirm: () -> Unit = {},
   onDismiss: () -> Unit = {},
) {
   // Confirming runs onConfirm as onCompleted, and dismissing runs onDismiss as onDismissed.
   alertDialogWithButton(
      confirmButton = ButtonVariant.Destructive(stringResource(DialogStrings.deleteAccountAction)),
      title = stringResource(DialogStrings.deleteAccountTitle),
      description = stringResource(DialogStrings.deleteAccountDescription),
      dismissButtonText = stringResource(DialogStrings.keepAction),
      onCompleted = onConfirm,
      onDismissed = onDismiss,
   )
}
