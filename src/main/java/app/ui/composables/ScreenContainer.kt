/*
 * Gives a screen a box that fills the window and is inset by the system bars, with the caller's
 * content laid out in that BoxScope.
 */
package app.ui.composables

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * A whole screen's content box, kept clear of the system bars.
 */
@Composable
fun ScreenContainer(
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit,
) {
    // The caller's modifier runs first, outside the fill and the insets.
    Box(
        modifier = modifier
            .fillMaxSize()
            .systemBarsPadding(),
        content = content,
    )
}
