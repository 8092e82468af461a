/*
 * Holds a bar fill color and its hover variant.
 */
package app.theme

import androidx.compose.ui.graphics.Color

data class Graph(
  val barFill: Color,
  val barFillHover: Color,
)
