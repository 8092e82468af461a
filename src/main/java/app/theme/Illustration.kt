package app.theme

import androidx.compose.ui.graphics.Color

/**
 * Illustration colors. Colors names color1 to color10 as illustrationColor1 to 10;
 * color11 has no alias.
 */
data class Illustration(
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
)
