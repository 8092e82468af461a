package app.ui.composables

import B0.Alignment
import F.Arrangement
import H9.AppTheme
import I0.Color
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import z1.dp
import F.Spacer
import j0.Text

/**
 * Stacks a progress indicator above a caption, both centered in the column.
 */
@Composable
fun ProgressIndicatorWithText(
    modifier: Modifier = Modifier,
    color: Color = AppTheme.colors.primary,
    trackColor: Color = AppTheme.colors.primary,
    text: String,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Only color reaches the indicator.
        ProgressIndicator(
            color = color,
        )
        Spacer(modifier = Modifier.height(8.dp))
        // The caption is colored with trackColor. Both color parameters default to the theme's
        // primary color.
        Text(
            text = text,
            style = AppTheme.typography.bodySmall,
            color = trackColor,
        )
    }
}
