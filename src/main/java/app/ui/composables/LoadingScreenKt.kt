/*
 * Shows a full-screen loading state. An outer box paints the theme background, carries a test tag
 * and fills the screen, then puts the content inside ScreenContainer. The content is a centered
 * column with an optional title on top. Below the title it shows either a progress indicator with
 * text or a bare loading indicator, depending on whether progressText is null.
 */
package app.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.typography.AppTheme

@Composable
fun LoadingScreen(
    progressText: String? = null,
    title: String? = null,
) {
    Box(
        modifier = Modifier
            .background(AppTheme.colors.background)
            .testTag("LOADING_SCREEN_TEST_TAG")
            .fillMaxSize(),
    ) {
        ScreenContainer {
            LoadingScreenContent(
                title = title,
                progressText = progressText,
            )
        }
    }
}

/**
 * This is declared as a BoxScope extension so that Modifier.align(Alignment.Center) can center the
 * column, which means it can only be called where a BoxScope receiver is in scope.
 */
@Composable
private fun BoxScope.LoadingScreenContent(
    title: String?,
    progressText: String?
) {
    val colors = AppTheme.colors
    val typography = AppTheme.typography
    Column(
        modifier = Modifier.align(Alignment.Center),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (title != null) {
            Text(
                text = title,
                style = typography.heading,
                color = colors.textPrimary
            )
            // The 128dp gap is added only together with a title, so without a title the indicator
            // sits alone at the center.
            Spacer(modifier = Modifier.height(128.0.dp))
        }
        // Only null selects the bare LoadingIndicator; any non-null progressText, even a blank
        // one, selects the indicator with text.
        if (progressText != null) {
            ProgressIndicatorWithText(
                color = colors.progress,
                text = progressText
            )
        } else {
            LoadingIndicator(color = colors.progress)
        }
    }
}
