package components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.window.Dialog
import app.typography.AppTheme

/** A progress spinner in a dialog; back or an outside tap calls [onDismissRequest]. */
@Composable
fun LoadingDialog(onDismissRequest: () -> Unit) {
    Dialog(onDismissRequest = onDismissRequest) {
        Box(modifier = Modifier.testTag("LOADING_DIALOG_TEST_TAG"), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(color = AppTheme.colors.primary)
        }
    }
}

/** The close (X) header of a sheet-like screen; [onCloseClick] is its back action. */
@Composable
fun ModalBottomSheet(onCloseClick: () -> Unit) {
    Row(modifier = Modifier.fillMaxWidth()) {
        IconButton(modifier = Modifier.testTag("CLOSE_BUTTON_TEST_TAG"), onClick = onCloseClick) {
            Icon(imageVector = Icons.Default.Close, contentDescription = null, tint = AppTheme.colors.textPrimary)
        }
    }
}

/**
 * The warning dialog under the email verification screen's argument names: [okCta] confirms
 * through [onOkAction]; while [isLoading] the dialog cannot be dismissed from outside.
 */
@Composable
fun AlertDialogWarning(
    title: String,
    message: String,
    isLoading: Boolean,
    onOkAction: () -> Unit,
    okCta: String,
    cancelCta: String? = null,
) {
    app.ui.composables.AlertDialogWarning(
        confirmButtonTitle = okCta,
        description = message,
        dismissButtonTitle = cancelCta,
        dismissable = !isLoading,
        onConfirm = onOkAction,
        title = title,
    )
}
