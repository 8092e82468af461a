/*
 * Stacks a loading indicator above a short caption, centered in a column.
 */
package app.ui.composables

import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.Arrangement
import app.typography.AppTheme
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text

@Composable
fun ProgressIndicatorWithText(
    modifier: Modifier = Modifier,
    color: Color = AppTheme.colors.primary,
    trackColor: Color = AppTheme.colors.primary,
    text: String,
) {
    // Size and placement come from the caller's modifier; the column only centers its two
    // children.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        LoadingIndicator(
            color = color,
        )
        Spacer(modifier = Modifier.height(8.dp))
        // The caption takes trackColor, while the indicator above it takes color. Both default to
        // the theme's primary color.
        Text(
            text = text,
            style = AppTheme.typography.bodySmall,
            color = trackColor,
        )
    }
}
