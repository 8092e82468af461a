package app.authentication.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import app.onboarding.Strings
import app.ui.composables.FilledButtonCta1LabelLargeStrong

/**
 * Draws a filled button labelled Strings.continueLabel. modifier falls back to Modifier and onClick
 * to emptyClick.
 */
@Composable
fun SignInButton(modifier: Modifier = Modifier, onClick: () -> Unit = ::emptyClick) {
    FilledButtonCta1LabelLargeStrong(
        modifier = modifier.testTag("AUTHENTICATION_SCREEN_CONTINUE_BUTTON_TEST_TAG"),
        onClick = onClick,
        text = stringResource(Strings.continueLabel),
    )
}

/**
 * Default click handler: it does nothing and returns Unit.
 */
fun emptyClick() = Unit
