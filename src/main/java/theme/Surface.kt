/*
 * Groups six Compose colors, numbered surface0 to surface4 plus surface1Edge, into one immutable
 * value.
 */
package theme

import androidx.compose.ui.graphics.Color as ColorValue

data class Surface(
    val surface0: ColorValue,
    val surface1: ColorValue,
    val surface1Edge: ColorValue,
    val surface2: ColorValue,
    val surface3: ColorValue,
    val surface4: ColorValue,
)
