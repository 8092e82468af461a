/*
 * Draws the ascending-sort icon turning endlessly at a steady speed, tinted by the caller, for as
 * long as it stays composed.
 */
package app.ui.composables

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import app.typography.Drawables

/**
 * The sort icon turning round while a sort is running (SortButton shows it while sorting is locked).
 */
@Composable
fun RotatingSortIcon(modifier: Modifier = Modifier, tint: Color) {
    // The transition is remembered, so a recomposition keeps the running turn instead of starting
    // again from 0°.
    val transition = rememberInfiniteTransition(label = "sort")
    // One full turn takes 1000 ms at constant speed; Restart jumps from 360° back to 0°, which
    // looks the same, so the spin never visibly stutters.
    val angle = transition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(tween(1000, easing = LinearEasing), RepeatMode.Restart),
        label = "sortRotation",
    )
    // Reading angle.value here redraws the icon on each frame; the null description leaves it out
    // of accessibility.
    Icon(
        modifier = modifier.rotate(angle.value),
        painter = painterResource(Drawables.sortAscendingIcon),
        contentDescription = null,
        tint = tint,
    )
}
