package ui.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.settings.DialogStrings
import app.ui.composables.ButtonVariant
import app.ui.composables.alertDialogWithButton

/**
 * The message is the dialog title; its description and buttons come from DialogStrings.
 */
@Composable
fun SignOutConfirmationDialog(
   text: String = stringResource(DialogStrings.signOutMessage),
   // Missing actions fall back to no-op actions
   onConfirm: () -> Unit = {},
   onDismiss: () -> Unit = {},
) {
   alertDialogWithButton(
      confirmButton = ButtonVariant.Destructive(stringResource(DialogStrings.signOutAction)),
      title = text,
      description = stringResource(DialogStrings.signOutDescription),
      dismissButtonText = stringResource(DialogStrings.cancelAction),
      onCompleted = onConfirm,
      onDismissed = onDismiss,
   )
}
