/*
 * Shows a warning-styled alert by passing its arguments through to alertDialog, with the warning
 * icon always used.
 */
package app.ui.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.typography.Drawables

@Composable
fun AlertDialogWarning(
    modifier: Modifier = Modifier,
    confirmButtonTitle: String,
    description: String,
    dismissButtonTitle: String? = null,
    dismissable: Boolean,
    onConfirm: () -> Unit = {},
    title: String,
) {
    // Both completion and dismissal run onConfirm, so callers get one callback whichever way the
    // dialog closes.
    alertDialog(
        modifier = modifier,
        confirmButtonTitle = confirmButtonTitle,
        description = description,
        dismissButtonText = dismissButtonTitle,
        icon = Drawables.warningIcon,
        dismissable = dismissable,
        onCompleted = onConfirm,
        onDismissed = onConfirm,
        title = title,
    )
}
