/*
 * Draws a retry label in the theme's error colour inside a text button that calls onRetry when
 * tapped. The fixed test tag lets UI tests find the button.
 */
package app.ui.composables

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.typography.AppTheme
import com.cyrelor.android.hivedisk.R

/**
 * An error message the user taps to try again.
 */
@Composable
fun ErrorStateContent(onRetry: () -> Unit) = TextButton(
    onClick = onRetry,
    modifier = Modifier.testTag("ERROR_STATE_CONTENT_TEST_TAG"),
) {
    Text(stringResource(R.string.error_state_retry), color = AppTheme.colors.error)
}
