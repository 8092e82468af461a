/*
 * Fades and slides content in on first display. Alpha and offset start at their hidden values, a
 * launched effect switches both targets to their visible values, and two transitions animate
 * toward those targets. The content lambda gets the current animated values on every
 * recomposition. Visible alpha is fixed at 1f.
 */
package app.animation

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateIntOffset
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.IntOffset
import kotlinx.coroutines.launch

/**
 * Animates alpha and offset from their hidden values to their visible ones
 * and hands the animated values to [content].
 */
@Composable
fun Animate(
    hiddenAlpha: Float,
    alphaModifier: FiniteAnimationSpec<Float> = defaultTweenSpec(),
    visibleOffset: IntOffset,
    hiddenOffset: IntOffset,
    offsetModifier: FiniteAnimationSpec<IntOffset> = defaultTweenSpec(),
    content: @Composable (alpha: Float, offset: IntOffset) -> Unit
) {
    // Starts true, so the first run of the effect moves both values to their visible targets.
    val visible = remember { mutableStateOf(true) }
    // Starting at hiddenAlpha gives the transition a state to leave, for example 0f rising to 1f
    // over 2000 ms with the default spec.
    val alpha = remember { mutableFloatStateOf(hiddenAlpha) }
    val alphaTransition = updateTransition(alpha.floatValue, label = "AlphaTransition")
    val alphaAnimatedProgress by alphaTransition.animateFloat(
        transitionSpec = { alphaModifier },
        label = "AlphaAnimatedProgress",
    ) { it }

    val offset = remember { mutableStateOf(hiddenOffset) }
    val offsetTransition = updateTransition(offset.value, label = "OffsetTransition")
    val offsetAnimatedProgress by offsetTransition.animateIntOffset(
        transitionSpec = { offsetModifier },
        label = "OffsetAnimatedProgress",
    ) { it }

    // Keyed on visible.value, so the effect runs after the first composition and again only when
    // that value changes.
    LaunchedEffect(
        visible.value
    ) {
        launch {
            VisibilityEffect(1f, visibleOffset, hiddenAlpha, hiddenOffset, visible, alpha, offset)()
        }
    }

    content(alphaAnimatedProgress, offsetAnimatedProgress)
}

/**
 * Default animation parameters.
 */
private fun <T> defaultTweenSpec() =
        tween<T>(durationMillis = 2000, easing = CubicBezierEasing(0.25f, 0.0f, 0.25f, 1.0f))
