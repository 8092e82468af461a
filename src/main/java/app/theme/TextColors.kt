package app.theme

import androidx.compose.ui.graphics.Color

/**
 * The buttons and controls group of Colors. Colors names color1 to color34 as
 * buttonsControlsColor1 to 34; color35 has no alias.
 */
data class TextColors(
    val color1: Color,
    val color2: Color,
    val color3: Color,
    val color4: Color,
    val color5: Color,
    val color6: Color,
    val color7: Color,
    val color8: Color,
    val color9: Color,
    val color10: Color,
    val color11: Color,
    val color12: Color,
    val color13: Color,
    val color14: Color,
    val color15: Color,
    val color16: Color,
    val color17: Color,
    val color18: Color,
    val color19: Color,
    val color20: Color,
    val color21: Color,
    val color22: Color,
    val color23: Color,
    val color24: Color,
    val color25: Color,
    val color26: Color,
    val color27: Color,
    val color28: Color,
    val color29: Color,
    val color30: Color,
    val color31: Color,
    val color32: Color,
    val color33: Color,
    val color34: Color,
    val color35: Color,
)
