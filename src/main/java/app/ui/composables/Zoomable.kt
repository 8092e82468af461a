/*
 * Wraps content in a box that scales and shifts it through a graphics layer in response to pinch
 * and drag gestures. Each gesture event updates the scale and offsets, zooming around the gesture
 * centroid relative to the container center. It then clamps the offsets using the content's
 * measured size. Container and content sizes come from onSizeChanged, so the content must apply
 * the modifier it is handed, or contentSize stays zero and both offsets clamp to 0.
 */
package app.ui.composables

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize

/**
 * Create a container for element which is zoomable and movable using gestures.
 *
 * @param modifier A base modifier for zoomable's container.
 * @param content A zoomable content.
 */
@Composable
fun Zoomable(
    modifier: Modifier,
    content: @Composable (modifier: Modifier) -> Unit
) {
    // Kept at 1 or above after each gesture, so content can be enlarged but never shrunk below its
    // laid-out size.
    var scale by remember {
        mutableFloatStateOf(1f)
    }

    var offsetX by remember {
        mutableFloatStateOf(0f)
    }

    var offsetY by remember {
        mutableFloatStateOf(0f)
    }

    var containerSize by remember {
        mutableStateOf(IntSize.Zero)
    }

    var contentSize by remember {
        mutableStateOf(IntSize.Zero)
    }

    var panEnabled by remember {
        mutableStateOf(false)
    }

    var zoomEnabled by remember {
        mutableStateOf(false)
    }

    Box(
        modifier = modifier
            .onSizeChanged {
                containerSize = it
            }
            .pointerInput(Unit) {
                detectTransformGestures { centroid, pan, zoom, _ ->
                    scale = (scale * zoom).coerceAtLeast(1f)

                    // Distance of the centroid from the container center, using integer halving of
                    // the size; for example, width 400 and centroid x 300 give 100.
                    val offsetXFromCenter = centroid.x - containerSize.width / 2
                    val offsetYFromCenter = centroid.y - containerSize.height / 2

                    // Scales the offset about the centroid and adds the drag; for example, offset
                    // 0, distance 100 and zoom 2 give (0-100)*2+100 = -100 before pan.
                    offsetX = (offsetX - offsetXFromCenter) * zoom + offsetXFromCenter + pan.x
                    offsetY = (offsetY - offsetYFromCenter) * zoom + offsetYFromCenter + pan.y

                    // Limits the offset to half the size added by scaling; for example, width 400
                    // at scale 1.5 allows ±100.
                    offsetX = offsetX.coerceIn(
                        -centerOffsetForScale(size = contentSize.width, scale = scale),
                        centerOffsetForScale(size = contentSize.width, scale = scale)
                    )
                    offsetY = offsetY.coerceIn(
                        -centerOffsetForScale(size = contentSize.height, scale = scale),
                        centerOffsetForScale(size = contentSize.height, scale = scale)
                    )

                    // True only for portrait or square content at scale 1 whose width fits the
                    // container; the graphics layer then zeroes X translation.
                    panEnabled = contentSize.height >= contentSize.width &&
                            scaleSize(contentSize, scale).width <=
                            containerSize.width && scale == 1f

                    // The landscape counterpart of panEnabled; when true, Y translation is zeroed.
                    zoomEnabled = contentSize.height < contentSize.width &&
                            scaleSize(contentSize, scale).height <=
                            containerSize.height && scale == 1f
                }
            }
            .graphicsLayer(
                scaleX = scale,
                scaleY = scale,
                translationX = if (panEnabled) 0f else offsetX,
                translationY = if (zoomEnabled) 0f else offsetY
            ),
        contentAlignment = Alignment.TopStart,
        content = {
            content(
                Modifier.onSizeChanged {
                    contentSize = it
                }
            )
        }
    )
}

/**
 * Returns zero at scale 1, which pins offsets to zero when the content is unzoomed.
 */
private fun centerOffsetForScale(size: Int, scale: Float): Float {
    return (size * (scale - 1)) / 2
}

private fun scaleSize(
    size: IntSize,
    scale: Float
): IntSize {
    val width = (size.width * scale).toInt()
    val height = (size.height * scale).toInt()
    return IntSize(width = width, height = height)
}
