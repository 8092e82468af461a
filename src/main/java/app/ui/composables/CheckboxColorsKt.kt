package app.ui.composables

import androidx.compose.material3.CheckboxColors
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.runtime.Composable
import app.typography.AppTheme

/**
 * process-wide cache keyed by state; an entry persists until the theme colors change and the
 * check below clears it.
 */
private val colorsCache = mutableMapOf<CheckboxState, CheckboxColors>()
private var colorsCacheTheme: Any? = null

@Composable
fun checkboxColorsOverride(state: CheckboxState = CheckboxState.Enabled): CheckboxColors {
    // cached colors depend on the theme colors, so drop them whenever those change
    val themeColors = AppTheme.instance.colors
    if (colorsCacheTheme != themeColors) {
        colorsCache.clear()
        colorsCacheTheme = themeColors
    }
    // each state is built once per cache lifetime, so later calls reuse the same CheckboxColors
    // instance.
    return colorsCache.getOrPut(state) {
        createCheckboxColors(state = state)
    }
}

@Composable
fun createCheckboxColors(state: CheckboxState): CheckboxColors = when (state) {
    CheckboxState.Enabled -> CheckboxDefaults.colors().copy(
        checkedBorderColor = AppTheme.instance.colors.onPrimaryColor,
        checkedBoxColor = AppTheme.instance.colors.onPrimaryColor,
        checkedCheckmarkColor = AppTheme.instance.colors.primaryColor,
        uncheckedBorderColor = AppTheme.instance.colors.onPrimaryColor,
    )
    // disabled keeps primaryColor for the checkmark; only the border and box switch to
    // disabledColor.
    CheckboxState.Disabled -> CheckboxDefaults.colors().copy(
        checkedBorderColor = AppTheme.instance.colors.disabledColor,
        checkedBoxColor = AppTheme.instance.colors.disabledColor,
        checkedCheckmarkColor = AppTheme.instance.colors.primaryColor,
        uncheckedBorderColor = AppTheme.instance.colors.disabledColor,
    )
}
