/*
 * Builds a second call-to-action button variant. Its stroke, fill and text colors come from the
 * cta2 functions called on AppTheme.colors, and its text style is labelLargeStrong. The border,
 * colors and style are passed with the caller's arguments to TextButton, so it shares the layout
 * and click handling of FilledButtonCta1LabelLargeStrong.
 */
package app.ui.composables

import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.theme.cta2FillModified
import app.theme.cta2StrokeModified
import app.theme.cta2TextModified
import app.typography.AppTheme

@Composable
fun FilledButtonCta2LabelLargeStrong(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    icon: ImageVector? = null,
    onClick: () -> Unit = {},
    text: String,
) {
    val border = BorderStroke(1.dp, AppTheme.colors.cta2StrokeModified())
    // The disabled container and content colors call the same functions as the enabled ones, so
    // the colors stay the same when enabled is false.
    val colors =
        ButtonDefaults.buttonColors(
            containerColor = AppTheme.colors.cta2FillModified(),
            contentColor = AppTheme.colors.cta2TextModified(),
            disabledContainerColor = AppTheme.colors.cta2FillModified(),
            disabledContentColor = AppTheme.colors.cta2TextModified(),
        )
    val textStyle = AppTheme.typography.labelLargeStrong

    TextButton(
        modifier = modifier,
        border = border,
        enabled = enabled,
        colors = colors,
        leadingIcon = icon,
        onClick = onClick,
        text = text,
        textStyle = textStyle,
    )
}
