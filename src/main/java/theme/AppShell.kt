/*
 * Bundles fourteen Compose colors into one immutable value. Data-class equality compares every
 * field, and copy() replaces single colors. Each numbered blur and gradient color has an Alternate
 * field beside it.
 */
package theme

import androidx.compose.ui.graphics.Color as ColorValue

data class AppShell(
    val avatarStroke: ColorValue,
    val blur1: ColorValue,
    val blur1Alternate: ColorValue,
    val blur2: ColorValue,
    val blur2Alternate: ColorValue,
    val desktopSideBar: ColorValue,
    val gradient1: ColorValue,
    val gradient1Alternate: ColorValue,
    val gradient2: ColorValue,
    val gradient2Alternate: ColorValue,
    val gradient3: ColorValue,
    val gradient3Alternate: ColorValue,
    val overlayGradient1: ColorValue,
    val overlayGradient2: ColorValue,
)
