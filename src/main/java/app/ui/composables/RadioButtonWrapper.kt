/*
 * Wraps the Material 3 radio button so every use gets the app theme's colors, while the caller
 * handles selection state and clicks.
 */
package app.ui.composables

import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.typography.AppTheme

@Composable
fun RadioButtonWrapper(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
    selected: Boolean
) {
    RadioButton(
        selected = selected,
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        colors = radioButtonColors()
    )
}

@Composable
fun radioButtonColors(): RadioButtonColors {
    val theme = AppTheme.colors
    // Both disabled states use the secondary text color, so a disabled button shows whether it is
    // selected only by whether the inner dot is drawn.
    return RadioButtonColors(
        selectedColor = theme.accent,
        unselectedColor = theme.controlUnselected,
        disabledSelectedColor = theme.textSecondary,
        disabledUnselectedColor = theme.textSecondary
    )
}
