/*
 * Builds a filled call-to-action button from AppTheme values and hands it to TextButton. It
 * creates a 1dp outline border, primary and onPrimary colors and the labelLargeStrong text style,
 * then passes them to TextButton along with the caller's modifier, enabled flag, icon, click
 * handler and text.
 */
package app.ui.composables

import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.typography.AppTheme

@Composable
fun FilledButtonCta1LabelLargeStrong(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    icon: ImageVector? = null,
    onClick: () -> Unit = {},
    text: String,
) {
    val border = BorderStroke(1.dp, AppTheme.colors.outline)
    // When enabled is false, the same primary and onPrimary colors are drawn at alpha 0.5f. The
    // disabled button keeps its hue and shows at half opacity.
    val colors =
        ButtonDefaults.buttonColors(
            containerColor = AppTheme.colors.primary,
            contentColor = AppTheme.colors.onPrimary,
            disabledContainerColor = AppTheme.colors.primary.copy(alpha = 0.5f),
            disabledContentColor = AppTheme.colors.onPrimary.copy(alpha = 0.5f),
        )
    val textStyle = AppTheme.typography.labelLargeStrong

    // The icon is passed as leadingIcon, so a null icon leaves only the text.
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
