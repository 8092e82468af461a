/*
 * Builds a Material 3 AlertDialog from fixed string resources and the theme's title and body
 * styles. The three callbacks go straight to the confirm button, the dismiss button and the
 * dialog's dismiss request, so the caller owns all state.
 */
package app.error

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import app.typography.AppTheme
import com.cyrelor.android.hivedisk.R

/**
 * The error shown when a blocking step failed: retry it or sign out; dismissing only clears the
 * error (onReset).
 */
@Composable
fun ErrorContent(
    onReset: () -> Unit,
    onLogOut: () -> Unit,
    onRetry: () -> Unit,
) {
    // The test tag lets UI tests find the dialog. Back or a tap outside calls onReset, never
    // onLogOut.
    AlertDialog(
        modifier = Modifier.testTag("ERROR_CONTENT_TEST_TAG"),
        onDismissRequest = onReset,
        title = { Text(stringResource(R.string.error_content_title), style = AppTheme.typography.title) },
        text = { Text(stringResource(R.string.error_content_message), style = AppTheme.typography.body) },
        confirmButton = {
            TextButton(onClick = onRetry) { Text(stringResource(R.string.error_content_retry)) }
        },
        dismissButton = {
            TextButton(onClick = onLogOut) { Text(stringResource(R.string.sign_out_action)) }
        },
    )
}
