package app.ui.composables

import androidx.compose.runtime.Composable

/**
 * The form the trash's remove dialog calls: a confirm button, a message with a subtext under it,
 * OK and cancel callbacks.
 */
@Composable
fun alertDialogWithButton(
    button: ButtonVariant,
    textStringResolver: String,
    titleRemote: String,
    onOkCallback: () -> Unit,
    onCancelCallback: () -> Unit,
    subtextStringResolver: String,
) = alertDialogWithButton(
    confirmButton = button,
    description = "$textStringResolver\n\n$subtextStringResolver",
    onCompleted = onOkCallback,
    onDismissed = onCancelCallback,
    title = titleRemote,
)
