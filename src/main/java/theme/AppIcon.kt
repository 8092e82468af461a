/*
 * Holds four Compose colors in one immutable data class value; every color must be passed at
 * construction, as none has a default.
 */
package theme

import androidx.compose.ui.graphics.Color as ColorValue

data class AppIcon(
    val background1: ColorValue,
    val background2: ColorValue,
    val icon: ColorValue,
    val tray: ColorValue,
)
