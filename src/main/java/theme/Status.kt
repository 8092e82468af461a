/*
 * Bundles six Compose colors into one immutable data class. Every color is required, and equality
 * compares all six.
 */
package theme

import androidx.compose.ui.graphics.Color as ColorValue

data class Status(
    val connected: ColorValue,
    val offline1: ColorValue,
    val offline2: ColorValue,
    val offline3: ColorValue,
    val online: ColorValue,
    val onlineDisabled: ColorValue,
)
