package components

import androidx.compose.runtime.Composable
import app.ui.composables.ButtonVariant
import app.ui.composables.alertDialogWithButton

/**
 * A message with one button; dismissing it, where allowed, does what the button does.
 */
@Composable
fun MessageDialog(
    headerText: String,
    bodyText: String,
    dismissible: Boolean,
    onPositiveButtonClick: () -> Unit,
    positiveButtonText: String,
) = alertDialogWithButton(
    confirmButton = ButtonVariant.Text(positiveButtonText),
    description = bodyText,
    dismissable = dismissible,
    onCompleted = onPositiveButtonClick,
    onDismissed = onPositiveButtonClick,
    title = headerText,
)
