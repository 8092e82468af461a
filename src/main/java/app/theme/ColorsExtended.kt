package app.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Modified fill color for Cta2.
 * Light theme: 50% opacity.
 * Dark theme: 10% opacity.
 */
@Composable
fun Colors.cta2FillModified(): Color =
    if (isSystemInDarkTheme()) ColorTokens.cta2FillBase.copy(alpha = 0.1f)
    else ColorTokens.cta2FillBase.copy(alpha = 0.5f)

/**
 * Modified stroke color for Cta2, picked by theme.
 */
@Composable
fun Colors.cta2StrokeModified(): Color =
    if (isSystemInDarkTheme()) ColorTokens.cta2StrokeDark
    else ColorTokens.cta2StrokeLight

/**
 * Modified text color for Cta2, picked by theme.
 */
@Composable
fun Colors.cta2TextModified(): Color =
    if (isSystemInDarkTheme()) ColorTokens.cta2TextDark else ColorTokens.cta2TextLight

/**
 * linkColor7 is link.link4. copy sets alpha to 0.38 outright instead of scaling the token's own
 * alpha.
 */
@Composable
fun Colors.link4Alpha38(): Color = linkColor7.copy(alpha = 0.38f)

/**
 * selectionColor5 is selection.selected4, hence the name.
 */
@Composable
fun Colors.selected4Alpha38(): Color = selectionColor5.copy(alpha = 0.38f)

/**
 * Alpha50 variant of surface1 ([Colors.surfaceColor2]) — same hue, reduced opacity.
 */
@Composable
fun Colors.surface1Alpha50(): Color = surfaceColor2.copy(alpha = 0.5f)

/**
 * Dark theme: surface2; light theme: a fixed raw color.
 */
@Composable
fun Colors.surface2Modified(): Color =
    if (isSystemInDarkTheme()) surfaceColor4
    else Color(0xFFFFEDDB)

/**
 * Modified surface3 color, picked by theme.
 */
@Composable
fun Colors.surface3Modified(): Color =
    if (isSystemInDarkTheme()) ColorTokens.surface3Dark
    else ColorTokens.surface3Light

/**
 * Not an extension on Colors, so the result is the same in light and dark themes.
 */
@Composable
fun white1Alpha38(): Color = ColorTokens.white1.copy(alpha = 0.38f)
