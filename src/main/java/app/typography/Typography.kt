package app.typography

import androidx.compose.ui.text.TextStyle

/**
 * One TextStyle per named role, all required, so adding a role means updating every place that
 * constructs this.
 */
class Typography(
  val bodyLarge: TextStyle,
  val bodyLargeStrong: TextStyle,
  val bodyMedium: TextStyle,
  val bodyMediumStrong: TextStyle,
  val bodySmall: TextStyle,
  val displayLarge: TextStyle,
  val displayMedium: TextStyle,
  val displaySmall: TextStyle,
  val headlineLarge: TextStyle,
  val headlineMedium: TextStyle,
  val headlineMediumBagoss: TextStyle,
  val headlineMediumBagossStrong: TextStyle,
  val headlineSmall: TextStyle,
  val labelLarge: TextStyle,
  val labelLargeStrong: TextStyle,
  val labelMedium: TextStyle,
  val labelSmall: TextStyle,
  val titleLarge: TextStyle,
  val titleMedium: TextStyle,
  val titleSmall: TextStyle
) {
  /**
   * Role names read by the screens, each one of the styles above. bodySmallStrong has no style of
   * its own, so it is bodySmall in the family of the other Strong styles.
   */
  val body = bodyMedium
  val bodyStyle = bodyMedium
  val itemText = bodyLarge
  val bodyStrong = bodyMediumStrong
  val bodyEmphasis = bodyMediumStrong
  val bodySmallStrong = bodySmall.copy(fontFamily = bodyMediumStrong.fontFamily)
  val bodySecondary = bodySmall
  val caption = bodySmall
  val informative = bodySmall
  val h1 = headlineMedium
  val heading = headlineMedium
  val headline = headlineMediumBagoss
  val headlineHighlight = headlineMediumBagossStrong
  val h3 = titleLarge
  val title = titleMedium
  val label = labelMedium
  val mediumLabel = labelMedium
  val navigationLabel = labelMedium
  val smallLabel = labelSmall
  val button = labelLargeStrong
  val enabledLabel = labelLargeStrong
  val disabledLabel = labelLarge
}
