/*
 * Pairs one stroke color with one fill color as an immutable value.
 */
package app.theme

import androidx.compose.ui.graphics.Color

data class Frame(
  val stroke: Color,
  val fill: Color,
)
