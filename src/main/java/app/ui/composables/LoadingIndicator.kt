/*
 * Gives screens one progress indicator whose modifier, colour and stroke width can each be
 * overridden. All three are passed unchanged to Material 3's CircularProgressIndicator.
 */
package app.ui.composables

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import app.typography.AppTheme

/**
 * The app's indeterminate progress indicator, in the theme's primary colour unless told otherwise.
 */
@Composable
fun LoadingIndicator(
    modifier: Modifier = Modifier,
    color: Color = AppTheme.colors.primary,
    strokeWidth: Dp = ProgressIndicatorDefaults.CircularStrokeWidth,
) {
    // Called with no arguments, this uses the library's default stroke width and the primary
    // colour supplied by the nearest ColorsProvider.
    CircularProgressIndicator(
        modifier = modifier,
        color = color,
        strokeWidth = strokeWidth,
    )
}
