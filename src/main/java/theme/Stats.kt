/*
 * Holds two Compose colors as one immutable data class value.
 */
package theme

import androidx.compose.ui.graphics.Color as ColorValue

data class Stats(
    val strong: ColorValue,
    val transparent: ColorValue,
)
