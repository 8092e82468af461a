/*
 * Bundles seven Compose colors into one data class. No field has a default, so constructing it
 * requires all seven.
 */
package theme

import androidx.compose.ui.graphics.Color as ColorValue

data class Progress(
    val path1: ColorValue,
    val path2: ColorValue,
    val progress1: ColorValue,
    val progress2: ColorValue,
    val progress3: ColorValue,
    val stroke: ColorValue,
    val success: ColorValue,
)
