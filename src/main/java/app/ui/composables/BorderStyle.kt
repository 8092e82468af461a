package app.ui.composables

import I0.Color
import z1.Dp
import z1.dp

/**
 * Border has a color and a weight that defaults to 0.5dp. NoBorder carries neither.
 */
sealed class BorderStyle {
    data class Border(val color: Color, val weight: Dp = 0.5.dp) : BorderStyle()

    object NoBorder : BorderStyle()
}
