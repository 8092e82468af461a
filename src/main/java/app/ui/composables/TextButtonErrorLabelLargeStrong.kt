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
    // The transparent container leaves only error-colored text visible. The disabled container is
    // transparent too; the disabled content color comes from buttonColors.
    val colors =
        ButtonDefaults.buttonColors(
            containerColor = Color.Transparent,
            contentColor = AppTheme.colors.error,
            disabledContainerColor = Color.Transparent,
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
