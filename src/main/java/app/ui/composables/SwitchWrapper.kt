package app.ui.composables

import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.theme.link4Alpha38
import app.theme.Palette.neutral
import app.theme.selected4Alpha38
import app.theme.white1Alpha38
import app.typography.AppTheme

/**
 * A composable function that wraps the Material3 [Switch] component
 * and applies the colors from [switchColors].
 *
 * @param checked whether the component is checked, or in the `on` state
 * @param onCheckedChange called when the user clicks the Switch
 * @param modifier the [Modifier] to be applied to this switch
 * @param enabled controls the enabled state of this switch.
 * When `false`, this component will not respond to user input, and it will appear visually disabled and disabled to accessibility services.
 */
@Composable
fun SwitchWrapper(
    modifier: Modifier = Modifier,
    checked: Boolean,
    enabled: Boolean = true,
    onCheckedChange: (Boolean) -> Unit,
) {
    // This is rebuilt on each recomposition, so theme color changes reach the switch.
    val colors =
        switchColors()

    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        enabled = enabled,
        colors = colors,
    )
}

/**
 * Every slot is set, so no Material default switch colors show through.
 */
@Composable
fun switchColors(): SwitchColors = SwitchColors(
    checkedThumbColor = neutral(),
    checkedTrackColor = AppTheme.colors.primaryContainer,
    checkedBorderColor = Color.Transparent,
    checkedIconColor = neutral(),
    disabledCheckedThumbColor = white1Alpha38(),
    disabledCheckedTrackColor = AppTheme.colors.selected4Alpha38(),
    disabledCheckedBorderColor = Color.Transparent,
    disabledCheckedIconColor = white1Alpha38(),
    uncheckedThumbColor = neutral(),
    uncheckedTrackColor = AppTheme.colors.disabledContainer,
    uncheckedBorderColor = neutral(),
    uncheckedIconColor = neutral(),
    disabledUncheckedThumbColor = white1Alpha38(),
    disabledUncheckedTrackColor = AppTheme.colors.link4Alpha38(),
    disabledUncheckedBorderColor = neutral(),
    disabledUncheckedIconColor = white1Alpha38(),
)
