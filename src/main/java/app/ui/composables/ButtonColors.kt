/*
 * A sealed color set for buttons whose only variant passes its background up as color.
 */
package app.ui.composables

import androidx.compose.ui.graphics.Color

/**
 * button colors
 */
sealed class ButtonColors(val color: Color) {

	abstract val backgroundColor: Color

	data class Single(
		override val backgroundColor: Color,
		val foregroundColor: Color,
	) : ButtonColors(backgroundColor)

}
