/*
 * Groups alert fills, their hover and pressed states, alert text and the error fill.
 */
package app.theme

import androidx.compose.ui.graphics.Color

data class ErrorAlert(
    val alert2Fill: Color,
    val alertFill: Color,
    val alertFillHover: Color,
    val alertFillPressed: Color,
    val alertText: Color,
    val errorFill: Color
)
