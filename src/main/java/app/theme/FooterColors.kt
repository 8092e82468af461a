package app.theme

import androidx.compose.ui.graphics.Color

/**
 * The text group of Colors. Colors names color1 to color9 as textColor1 to 9; color10
 * has no alias.
 */
data class FooterColors(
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
)
