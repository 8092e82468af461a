package theme

import graphics.ColorValue

/**
 * Two instances are equal only when both colors match.
 */
data class Stats(
    val strong: ColorValue,
    val transparent: ColorValue,
)
