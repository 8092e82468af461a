/*
 * Renders a conversation's welcome-message blocks followed by reply suggestion buttons, in either
 * a bubble or a flat container. ComposerSuggestionsRow picks the container from uxStyle.container,
 * ComposerSuggestionsRowContent turns alignButtons into a horizontal alignment, and
 * ComposerSuggestionsContent lays the blocks and buttons out in a column. In the flat style the
 * row records its window position in remembered state, samples the conversation background bitmap
 * near that spot to choose a readable text colour, and draws a cropped, blurred slice of that
 * bitmap behind itself. Any other container value renders nothing.
 */
package io.intercom.android.sdk.m5.conversation.ui.components.row

import android.graphics.Bitmap
import android.os.Build
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.BlurEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import io.intercom.android.sdk.blocks.lib.models.Block
import io.intercom.android.sdk.m5.conversation.utils.LocalConversationBackground
import io.intercom.android.sdk.models.ComposerSuggestions
import io.intercom.android.sdk.models.Part
import io.intercom.android.sdk.models.UxStyle
import io.intercom.android.sdk.survey.block.BlockRenderData
import io.intercom.android.sdk.survey.block.BlockView
import io.intercom.android.sdk.ui.IntercomPreviews
import io.intercom.android.sdk.ui.component.ReplySuggestion
import io.intercom.android.sdk.ui.extension.ifTrue
import io.intercom.android.sdk.ui.theme.IntercomTheme
import io.intercom.android.sdk.utilities.generateContrastTextColor
import kotlin.math.roundToInt

/**
 * Shows every block of every welcome part in order, each clipped to the theme's d shape and drawn
 * in textColor, with the suggestion buttons last; all children are spaced 8dp apart.
 */
@Composable
private fun ComposerSuggestionsContent(
    suggestions: List<ReplySuggestion>,
    welcomeParts: List<Part>,
    onSuggestionClick: (ReplySuggestion) -> Unit,
    suggestionsHorizontalAlignment: Alignment.Horizontal,
    textColor: Color,
    modifier: Modifier = Modifier,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
        modifier = modifier,
    ) {
        // Flattens the parts into one block list, so two parts with two blocks each give four
        // BlockViews.
        welcomeParts.map(Part::getBlocks)
            .flatten()
            .forEach { block ->
                BlockView(
                    modifier = Modifier.clip(IntercomTheme.shapes.d),
                    block = BlockRenderData(block, textColor),
                )
            }

        // With no suggestions only the welcome blocks are shown, with no empty button group after
        // them.
        if (suggestions.isNotEmpty()) {
            ComposerSuggestions(
                suggestions = suggestions,
                onSuggestionClick = onSuggestionClick,
                horizontalAlignment = suggestionsHorizontalAlignment,
            )
        }
    }
}

@Composable
internal fun ComposerSuggestionsRow(
    suggestions: List<ReplySuggestion>,
    welcomeParts: List<Part>,
    uxStyle: ComposerSuggestions.UxStyle,
    onSuggestionClick: (ReplySuggestion) -> Unit,
    modifier: Modifier = Modifier,
) {
    when (uxStyle.container) {
        // Bubble style only centres the content and keeps the default primaryText colour, with no
        // sampling or background drawing.
        UxStyle.Container.BUBBLE -> {
            Box(modifier = modifier, contentAlignment = Alignment.Center) {
                ComposerSuggestionsRowContent(
                    suggestions = suggestions,
                    welcomeParts = welcomeParts,
                    onSuggestionClick = onSuggestionClick,
                    uxStyle = uxStyle,
                )
            }
        }
        UxStyle.Container.FLAT -> {
            // Blur render effects need API 31 or later; below that no image is drawn behind the
            // row, so the tint alone must cover it and uses alpha 0.4 instead of 0.04.
            val canUseRenderEffect = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
            val backgroundColor = IntercomTheme.colors.background.copy(alpha = if (canUseRenderEffect) 0.04f else 0.4f)
            // When this is null no positioning callback is attached, so x, y and textColor keep
            // their initial values.
            val conversationBackgroundBitmap = LocalConversationBackground.current

            // These values are used to draw the background from the right part
            // of the image
            var x by remember { mutableIntStateOf(0) }
            var y by remember { mutableIntStateOf(0) }

            val primaryTextColor = IntercomTheme.colors.primaryText
            // Starts as primaryText and is replaced from the positioning callback; being
            // remembered state, each change recomposes the content with the new colour.
            var textColor by remember { mutableStateOf(primaryTextColor) }

            val composerBackgroundColorModifier = conversationBackgroundBitmap?.let { bitmap ->
                modifier.onGloballyPositioned {
                    with(it.boundsInWindow()) {
                        x = left.toInt()
                        y = top.toInt()

                        // The position of the overlay has changed, so we need to calculate the
                        // text color again. Adjust the position of the overlay to capture the
                        // background color just above it (used for natural mode) to ensure
                        // the text is readable.
                        val yOffsetPx = width / 4

                        // only sample from the first half of the image
                        val imageX = center.x.roundToInt().coerceIn(0, bitmap.width / 2)
                        // imageX is limited to the left half of the bitmap and imageY to a valid
                        // row; for a 1080x2400 bitmap and a centre at (700, 900) with width 400,
                        // the sample is pixel (540, 800).
                        val imageY = (center.y - yOffsetPx).roundToInt().coerceIn(0, bitmap.height - 1)

                        // Lays the translucent theme background over the sampled pixel, so
                        // contrast is judged against the colour that actually shows behind the
                        // text.
                        val bgColor = backgroundColor.compositeOver(Color(bitmap.getPixel(imageX, imageY)))
                        // Falls back to primaryText if compositing gives no usable colour.
                        textColor = if (bgColor != Color.Unspecified) {
                            generateContrastTextColor(bgColor, 1.0f)
                        } else {
                            primaryTextColor
                        }
                    }
                }
            } ?: modifier

            Box(modifier = composerBackgroundColorModifier, contentAlignment = Alignment.Center) {
                Surface(
                    shape = IntercomTheme.shapes.d,
                    color = Color.Transparent,
                ) {
                    Box(
                        modifier = Modifier
                            .matchParentSize()
                            .ifTrue(canUseRenderEffect) {
                                // Blurs only this background box, not the suggestions drawn over
                                // it; the 200 radius is scaled by density, so at density 3 it
                                // becomes 600px.
                                graphicsLayer {
                                    val blurRadius = 200
                                    renderEffect = BlurEffect(
                                        radiusX = blurRadius * density,
                                        radiusY = blurRadius * density,
                                    )
                                }
                            }
                            .drawWithCache {
                                onDrawBehind {
                                    // crop the background to the area behind this row
                                    if (canUseRenderEffect && conversationBackgroundBitmap != null) {
                                        // Window coordinates are used directly as bitmap pixels;
                                        // start and size are clamped so the crop stays inside the
                                        // bitmap, e.g. x = 900 on a 1080-wide bitmap with a 400px
                                        // row gives a 180px-wide slice.
                                        val cropX = x.coerceIn(0, conversationBackgroundBitmap.width)
                                        val cropY = y.coerceIn(0, conversationBackgroundBitmap.height)
                                        val blurredBitmap = Bitmap.createBitmap(
                                            conversationBackgroundBitmap,
                                            cropX,
                                            cropY,
                                            size.width.toInt().coerceIn(0, conversationBackgroundBitmap.width - cropX),
                                            size.height.toInt().coerceIn(0, conversationBackgroundBitmap.height - cropY),
                                        )

                                        // The slice is drawn at the box's origin, so it lines up
                                        // with the part of the background the row covers.
                                        drawImage(blurredBitmap.asImageBitmap())
                                    }
                                    // draw the background color
                                    drawRect(color = backgroundColor)
                                }
                            },
                    )
                    // Placed after the background box inside the same Surface so it draws on top;
                    // the sampled textColor reaches the welcome blocks through textColorOverlay.
                    ComposerSuggestionsRowContent(
                        suggestions = suggestions,
                        welcomeParts = welcomeParts,
                        onSuggestionClick = onSuggestionClick,
                        uxStyle = uxStyle,
                        modifier = Modifier.padding(16.dp),
                        textColorOverlay = textColor,
                    )
                }
            }
        }
        else -> {}
    }
}

@Composable
private fun ComposerSuggestionsRowContent(
    suggestions: List<ReplySuggestion>,
    welcomeParts: List<Part>,
    onSuggestionClick: (ReplySuggestion) -> Unit,
    uxStyle: ComposerSuggestions.UxStyle,
    modifier: Modifier = Modifier,
    textColorOverlay: Color = IntercomTheme.colors.primaryText,
) {
    // Exhaustive over the two button alignments: LEFT maps to Start and RIGHT to End.
    val suggestionsHorizontalAlignment = when (uxStyle.alignButtons) {
        ComposerSuggestions.UxStyle.AlignButtons.LEFT -> Alignment.Start
        ComposerSuggestions.UxStyle.AlignButtons.RIGHT -> Alignment.End
    }

    // Passes everything through, renaming textColorOverlay to textColor.
    ComposerSuggestionsContent(
        suggestions = suggestions,
        welcomeParts = welcomeParts,
        onSuggestionClick = onSuggestionClick,
        suggestionsHorizontalAlignment = suggestionsHorizontalAlignment,
        textColor = textColorOverlay,
        modifier = modifier,
    )
}

/**
 * Preview of the bubble container with the buttons aligned right.
 */
@IntercomPreviews
@Composable
fun ComposerSuggestionsRowBubbleStylePreview() {
    IntercomTheme {
        ComposerSuggestionsRow(
            suggestions = previewSuggestions,
            welcomeParts = previewWelcomeParts,
            uxStyle = ComposerSuggestions.UxStyle(UxStyle.Container.BUBBLE, ComposerSuggestions.UxStyle.AlignButtons.RIGHT),
            onSuggestionClick = {},
        )
    }
}

/**
 * Preview of the flat container; without a conversation background bitmap it shows only the tint
 * and the default text colour.
 */
@IntercomPreviews
@Composable
fun ComposerSuggestionsRowFlatStylePreview() {
    IntercomTheme {
        ComposerSuggestionsRow(
            suggestions = previewSuggestions,
            welcomeParts = previewWelcomeParts,
            uxStyle = ComposerSuggestions.UxStyle(UxStyle.Container.FLAT, ComposerSuggestions.UxStyle.AlignButtons.RIGHT),
            onSuggestionClick = {},
        )
    }
}

/**
 * Sample suggestions with ids 1 to 4, used only by the previews.
 */
private val previewSuggestions = listOf(
    ReplySuggestion("1", "Production information"),
    ReplySuggestion("2", "Login assistance"),
    ReplySuggestion("3", "Updates"),
    ReplySuggestion("4", "Technical issue"),
)

/**
 * One sample part holding two paragraph blocks, rendered above the preview suggestions.
 */
private val previewWelcomeParts = listOf(
    Part.Builder().withBlocks(
        listOf(
            Block.Builder().withText("Hi there, what you like to get help with?").withType("PARAGRAPH"),
            Block.Builder().withText("Alternatively, send a message and a member of the team will be with you").withType("PARAGRAPH"),
        ),
    ).build(),
)
