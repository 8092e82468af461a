/*
 * Groups eight Compose colors into one immutable data class. All parameters share one type, so
 * named arguments keep a swapped color from compiling silently.
 */
package theme

import androidx.compose.ui.graphics.Color as ColorValue

data class Notification(
    val cta1: ColorValue,
    val info: ColorValue,
    val neutral: ColorValue,
    val fill: ColorValue,
    val fill2: ColorValue,
    val fill3: ColorValue,
    val success: ColorValue,
    val warning: ColorValue,
)
