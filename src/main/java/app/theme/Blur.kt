package app.theme

import androidx.compose.ui.graphics.Color

/**
 * The two backdrop blur colors, read in Colors as blurColor1 and blurColor2.
 */
data class Blur(
    val color1: Color,
    val color2: Color,
)
