package app.ui.composables

import androidx.compose.runtime.Composable

/**
 * alertDialogWithButton under the names the explorer's stop dialogs use: the positive button runs
 * onPositiveButtonClick, dismissing (button or back) runs onNegativeButtonClick.
 */
@Composable
fun alertDialogWithButton(
    buttonVariant: ButtonVariant,
    title: String,
    message: String,
    onPositiveButtonClick: () -> Unit,
    onNegativeButtonClick: () -> Unit,
    dismissLabel: String? = null,
) = alertDialogWithButton(
    confirmButton = buttonVariant,
    description = message,
    dismissButtonText = dismissLabel,
    onCompleted = onPositiveButtonClick,
    onDismissed = onNegativeButtonClick,
    title = title,
)
