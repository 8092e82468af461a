/*
 * Passes its arguments to TextButton with the theme's labelLarge style and default colors:
 * transparent containers, onPrimaryColor content, and that color at half alpha when disabled.
 */
package app.ui.composables

import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.typography.AppTheme

/**
 * does nothing
 */
private fun noOp() {}

/**
 * onClick defaults to an empty function, so a button built without a handler still renders enabled
 * but does nothing when clicked.
 */
@Composable
fun TextButtonLink3LabelLarge(
    modifier: Modifier = Modifier,
    colors: ButtonColors = ButtonDefaults.textButtonColors(
        Color.Transparent,
        AppTheme.instance.colors.onPrimaryColor,
        Color.Transparent,
        AppTheme.instance.colors.onPrimaryColor.copy(alpha = 0.5f),
    ),
    enabled: Boolean = true,
    onClick: () -> Unit = ::noOp,
    text: String,
) {
    TextButton(
        modifier = modifier,
        colors = colors,
        enabled = enabled,
        onClick = onClick,
        text = text,
        textStyle = AppTheme.instance.typography.labelLarge,
    )
}
