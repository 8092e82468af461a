/*
 * Holds five Compose colors as one immutable value that compares field by field.
 */
package theme

import androidx.compose.ui.graphics.Color as ColorValue

data class Overlay(
    val androidDialog: ColorValue,
    val androidScrim: ColorValue,
    val drop: ColorValue,
    val modal: ColorValue,
    val password: ColorValue,
)
