/*
 * Draws a horizontal progress bar as an outer track box with an inner indicator box whose width is
 * the progress fraction of the track. The three Modifier extensions below add the corner clipping,
 * the border and the indicator fill. Each of them returns its receiver unchanged when its option
 * is off or null. The clip is applied before the border and background, so both follow the same
 * rounded shape.
 */
package app.ui.composables

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.typography.AppTheme

val defaultTrackColor = Color.Unspecified

val defaultCornerRadius: Dp = 8.dp

/**
 * The track sets no height of its own, so it takes its height from the indicator. For example,
 * progress 0.25 on a 200 dp wide track gives a 50 dp indicator, and animateContentSize animates
 * the change when progress moves. A null cornerRadius gives square corners with no clipping.
 */
@Composable
fun LinearProgressBar(
    modifier: Modifier = Modifier,
    border: BorderStyle = BorderStyle.NoBorder,
    colors: ButtonColors = ButtonColors.Single(
        AppTheme.colors.progressTrack,
        AppTheme.colors.progressIndicator,
    ),
    cornerRadius: Dp? = 8.dp,
    height: Dp = defaultCornerRadius,
    progress: Float,
) {
    // Track: clipped, bordered and filled with the container color
    Box(
        modifier = modifier.then(
            Modifier
                .cornerRadiusInput(cornerRadius)
                .borderInput(border, cornerRadius)
                .background(colors.backgroundColor)
                .fillMaxWidth()
        ),
        contentAlignment = Alignment.TopStart,
    ) {
        // Indicator: its width is the progress fraction
        Box(
            modifier = Modifier
                .animateContentSize()
                .height(height)
                .foregroundColors(colors, progress)
                .fillMaxWidth(progress)
        )
    }
}

@Composable
fun Modifier.borderInput(
    border: BorderStyle,
    cornerRadius: Dp?
): Modifier {
    // This uses the same radius as the clip in cornerRadiusInput, so the border outline matches
    // the clipped edge.
    val shape = if (cornerRadius == null) RectangleShape else RoundedCornerShape(cornerRadius)
    return this.then(
        when (border) {
            is BorderStyle.Border -> this.then(
                this.border(color = border.color, width = border.weight, shape = shape)
            )
            // With NoBorder the modifier chain is passed on unchanged.
            BorderStyle.NoBorder -> this
        }
    )
}

@Composable
fun Modifier.cornerRadiusInput(cornerRadius: Dp?) = this.then(
    if (cornerRadius != null) {
        // Clipping first keeps the background and the border drawn after it inside the rounded
        // corners.
        this.then(clip(RoundedCornerShape(cornerRadius)))
    } else this
)


/**
 * The indicator is filled with the foreground color of a Single color pair.
 */
@Composable
fun Modifier.foregroundColors(
    colors: ButtonColors,
    alpha: Float
) = when (colors) {
    is ButtonColors.Single -> this.then(Modifier.background(colors.foregroundColor))
}
