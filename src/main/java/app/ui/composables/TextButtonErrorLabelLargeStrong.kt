package app.ui.composables

import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.Color
import app.typography.AppTheme

@Composable
fun TextButtonErrorLabelLargeStrong(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    icon: ImageVector? = null,
    onClick: () -> Unit = {},
    text: String,
) {
    // The transparent container leaves only error-colored text visible. Disabled colors are not
    // set here, so they come from buttonColors.
    val colors =
        ButtonDefaults.buttonColors(
            containerColor = Color.Transparent,
            contentColor = AppTheme.colors.error,
        )
    val textStyle = AppTheme.typography.labelLargeStrong

    // No border is passed, unlike the filled variants.
    TextButton(
        modifier = modifier,
        enabled = enabled,
        colors = colors,
        leadingIcon = icon,
        onClick = onClick,
        text = text,
        textStyle = textStyle,
    )
}
