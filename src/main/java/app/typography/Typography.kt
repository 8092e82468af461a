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
)
