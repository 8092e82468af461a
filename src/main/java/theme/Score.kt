/*
 * Holds three Compose colors as one immutable, field-compared data class value.
 */
package theme

import androidx.compose.ui.graphics.Color as ColorValue

data class Score(
    val contribution: ColorValue,
    val green: ColorValue,
    val performance: ColorValue,
)
