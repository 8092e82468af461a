/*
 * Chooses either an outline with a color and a default half-dp width, or no outline at all.
 */
package app.ui.composables

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

sealed class BorderStyle {
    data class Border(val color: Color, val weight: Dp = 0.5.dp) : BorderStyle()

    object NoBorder : BorderStyle()
}
