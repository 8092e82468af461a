/*
 * Shows a fading-in line offering the free plan's storage size, visible only while the given state
 * is FreePlanKnown. The last FreePlanKnown value is cached in remembered state so
 * AnimatedVisibility's exit animation can still draw the text after the state changes. The size is
 * formatted as gigabytes, put into R.string.free_space_offer, styled as body text, and faded in
 * over one second.
 */
package app.authentication.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.tween
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import app.animation.Animate as AnimatedEntrance
import app.onboarding.FreePlanState
import com.cyrelor.android.hivedisk.R
import app.typography.AppTheme
import app.typography.formatGigabytes
import androidx.compose.ui.unit.IntOffset as n_2

@Composable
internal fun FreeSpaceOffer(
    uiState: FreePlanState
) {
    val lastKnownState = remember { mutableStateOf<FreePlanState.FreePlanResult.FreePlanKnown?>(null) }
    // Assigned during composition, so each recomposition with a known state refreshes the cache,
    // while any other state leaves the previous value in place.
    if (uiState is FreePlanState.FreePlanResult.FreePlanKnown) lastKnownState.value = uiState
    AnimatedVisibility(
        visible = uiState is FreePlanState.FreePlanResult.FreePlanKnown,
    ) {
        // AnimatedVisibility keeps composing this content during its exit animation, when uiState
        // may no longer be FreePlanKnown; the last known state is kept so the exit still has
        // something to draw.
        @Suppress("NAME_SHADOWING")
        val uiState = lastKnownState.value ?: return@AnimatedVisibility
        val physicalDeviceFreeSpace = formatGigabytes(uiState.freePlanSize, LocalContext.current, 0)
        val freeSpaceOfferText: AnnotatedString = buildAnnotatedString {
            // The body typography becomes a span style and is merged with the primary text colour;
            // in the merge the colour from the added SpanStyle overrides any colour the typography
            // set.
            withStyle(
                AppTheme.typography.body.toSpanStyle()
                    .merge(SpanStyle(color = AppTheme.colors.textPrimary))
            ) {
                append(stringResource(R.string.free_space_offer, physicalDeviceFreeSpace))
            }
        }
        // Fades the offer text in, starting from 0
        AnimatedEntrance(
            0F,
            newFreeSpaceOfferWidthSpring(),
            n_2.Zero,
            n_2.Zero,
        ) { alpha: Float, _: n_2 ->
            Text(
                text = freeSpaceOfferText,
                modifier = Modifier.alpha(alpha),
                textAlign = TextAlign.Center
            )
        }
    }
}


/**
 * The curve with control points (0.25, 0) and (0.25, 1) has zero slope at both ends, so the alpha
 * changes slowly at first and at the end of the 1000 ms and fastest in between.
 */
private fun newFreeSpaceOfferWidthSpring() = tween<Float>(
    durationMillis = 1_000,
    easing = CubicBezierEasing(0.25F, 0F, 0.25F, 1F),
)
