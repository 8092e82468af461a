/*
 * Groups eight Compose colors into one immutable value. Three of the numbered selected colors have
 * a Hover field beside them, and copy() changes any one of them.
 */
package theme

import androidx.compose.ui.graphics.Color as ColorValue

data class Selection(
    val selected1: ColorValue,
    val selected2: ColorValue,
    val selected2Hover: ColorValue,
    val selected3: ColorValue,
    val selected3Hover: ColorValue,
    val selected4: ColorValue,
    val selected4Hover: ColorValue,
    val selectedText: ColorValue,
)
