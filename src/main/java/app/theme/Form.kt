/*
 * Bundles twelve colors for form states (active, error, filled, placeholder, copied) and for the
 * input, pill and radio parts.
 */
package app.theme

import androidx.compose.ui.graphics.Color

data class Form(
  val activeStroke: Color,
  val activeText: Color,
  val copiedFill: Color,
  val errorFill: Color,
  val errorStroke: Color,
  val filledStroke: Color,
  val inputFill: Color,
  val pillFill: Color,
  val pillText: Color,
  val placeholderStroke: Color,
  val placeholderText: Color,
  val radioStroke: Color,
)
