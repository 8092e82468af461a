/*
 * Writes either the visible or the hidden pair of alpha and offset into shared Compose state,
 * chosen by the visible flag at call time. Transitions that observe this state then animate to the
 * new values.
 */
package app.animation

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntOffset

/** Sets alpha and offset to their visible or hidden values, depending on [visible]. */
class VisibilityEffect(private val visibleAlpha: Float, private val visibleOffset: IntOffset, private val hiddenAlpha: Float, private val hiddenOffset: IntOffset, private val visible: MutableState<Boolean>, private val alpha: MutableFloatState, private val offset: MutableState<IntOffset>) {
    suspend operator fun invoke() {
            // The flag is read on each call, so a later false value selects the hidden pair.
            if (visible.value) {
                with(alpha) { floatValue = visibleAlpha }
                with(offset) { value = visibleOffset }
            } else {
                with(alpha) { floatValue = hiddenAlpha }
                with(offset) { value = hiddenOffset }
            }
    }
}
