/*
 * Holds eight Compose colors in one data class. Arguments must match the property names as they
 * stand, and every one is required.
 */
package theme

import androidx.compose.ui.graphics.Color as ColorValue

data class Shadow(
    val l: ColorValue,
    val m: ColorValue,
    val s: ColorValue,
    val xl: ColorValue,
    val xs: ColorValue,
    val xxl: ColorValue,
    val xxs: ColorValue,
    val xxxs: ColorValue,
)
