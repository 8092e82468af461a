/*
 * Renders a text button in the theme's link colour and strong large label style. It hands the
 * text, style, colours, enabled state and click handler to TextButton.
 */
package app.ui.composables

import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.typography.AppTheme

/**
 * Default colours use a transparent background whether enabled or disabled, link-coloured text,
 * and disabled text at half alpha.
 */
@Composable
fun TextButtonLink3LabelLargeStrong(
    modifier: Modifier = Modifier,
    colors: ButtonColors = ButtonDefaults.textButtonColors(
        Color.Transparent,
        AppTheme.colors.link,
        Color.Transparent,
        AppTheme.colors.link.copy(alpha = 0.5f),
    ),
    enabled: Boolean = true,
    onClick: () -> Unit = {},
    text: String
) {
    TextButton(
        text = text,
        textStyle = AppTheme.typography.labelLargeStrong,
        modifier = modifier,
        onClick = onClick,
        enabled = enabled,
        colors = colors
    )
}
