/*
 * Groups three logo colors: accent, alternative and complementary.
 */
package app.theme

import androidx.compose.ui.graphics.Color

data class Logo(
  val accent: Color,
  val alternative: Color,
  val complementary: Color,
)
