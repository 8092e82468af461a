/*
 * Builds the controls shared by the onboarding screens: a continue button, a sign-out link and a
 * centred error screen with a retry button. Each takes its label from string resources, forwards
 * clicks unchanged to the caller's lambda and holds no state.
 */
package app.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import com.cyrelor.android.hivedisk.R

/** The onboarding screens' primary "Continue" button. */
@Composable
fun ContinueButton(modifier: Modifier = Modifier, enabled: Boolean = true, onClick: () -> Unit) {
    // enabled passes straight through, so a screen can disable Continue. It defaults to true.
    FilledButtonCta1LabelLargeStrong(
        modifier = modifier,
        enabled = enabled,
        onClick = onClick,
        text = stringResource(R.string.continue_label),
    )
}

/** The onboarding screens' top-left "Sign out" text button. */
@Composable
fun SignOutButton(onClick: () -> Unit) {
    // This button takes no modifier, so callers can change neither its layout nor its fixed test
    // tag.
    TextButtonLink3LabelLargeStrong(
        modifier = Modifier.testTag("SIGN_OUT_BUTTON_TEST_TAG"),
        onClick = onClick,
        text = stringResource(R.string.sign_out),
    )
}

/** A full-screen error message with a retry button. */
@Composable
fun ErrorScreen(onRetry: () -> Unit) {
    // Fills the screen with 24 dp of padding and centres the title and the button both vertically
    // and horizontally.
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(stringResource(R.string.error_content_title), style = AppTheme.typography.title, color = AppTheme.colors.textPrimary)
        // The 16 dp top padding separates the retry button from the title. Its test tag differs
        // from ErrorStateContent's, so tests can tell the two apart.
        FilledButtonCta1LabelLargeStrong(
            modifier = Modifier.padding(top = 16.dp).testTag("ERROR_SCREEN_RETRY_BUTTON_TEST_TAG"),
            onClick = onRetry,
            text = stringResource(R.string.error_content_retry),
        )
    }
}
