/*
 * Holds colors for four numbered link styles and a sustainability link, each with active and hover
 * variants; only link3 also has a focus color.
 */
package app.theme

import androidx.compose.ui.graphics.Color

data class Link(
  val link1: Color,
  val link1Active: Color,
  val link1Hover: Color,
  val link2: Color,
  val link2Active: Color,
  val link2Hover: Color,
  val link3: Color,
  val link3Active: Color,
  val link3Focus: Color,
  val link3Hover: Color,
  val link4: Color,
  val link4Active: Color,
  val link4Hover: Color,
  val linkSustainability: Color,
  val linkSustainabilityActive: Color,
  val linkSustainabilityHover: Color,
)
