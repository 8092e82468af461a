/*
 * Gathers small UI helpers shared across screens. Annotated text is built from a Spannable by
 * copying its text, then layering an optional whole-text style, per-Annotation styles, and string
 * annotations keyed by each annotation's value. Byte sizes are scaled in steps of 1024 by
 * formatBytesText, which formatGigabytes, formatBytes and formatProgress all call. The
 * throttleClick wrapper keeps the last run time for each id in one map, shared by every wrapped
 * action. The two visible-item observers pass a lazy list's or grid's visible items to a callback
 * whenever that set changes.
 */
package app.typography

import android.content.Context
import android.text.Annotation
import android.text.Spannable
import android.widget.Toast
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridItemInfo
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.filesystem3.DownloadState
import app.filesystem3.EntryRoot
import app.filesystem3.EntryRoot.DirectoryRoot
import app.filesystem3.EntryRoot.VolumeRoot
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.ln
import kotlin.math.pow

/**
 * Last run time in milliseconds for each actionId, read and written by every throttleClick
 * wrapper.
 */
private val lastClickTimes = ConcurrentHashMap<String, Long>()

@Composable
fun getSimpleAnnotatedString(
    annotation: String,
    annotationStyle: SpanStyle,
    fullText: Spannable,
    spanStyle: SpanStyle? = null,
) = getAnnotatedString(
    fullText = fullText,
    spanStyle = spanStyle,
    annotationStyle = {
        when (it.value) {
            // Only annotations whose value equals the given string get the style; the others
            // return null and stay unstyled, though they still get a string annotation.
            annotation -> annotationStyle
            else -> null
        }
    },
)

@Composable
fun getAnnotatedString(
    fullText: Spannable,
    spanStyle: SpanStyle? = null,
    annotationStyle: @Composable (Annotation) -> SpanStyle?,
) = buildAnnotatedString {
    append(fullText)
    if (spanStyle != null) {
        // Added before the annotation styles, so overlapping annotation styles are merged on top
        // of it.
        addStyle(spanStyle, 0, fullText.length)
    }
    // Each span's tag is its value and its item is the covered text, e.g. a span with value "link"
    // over "Terms" yields tag "link" and item "Terms".
    fullText.getSpans(0, fullText.length, Annotation::class.java)?.forEach {
        annotationStyle(it)?.let { style ->
            addStyle(
                style,
                fullText.getSpanStart(it),
                fullText.getSpanEnd(it),
            )
        }
        addStringAnnotation(
            it.value,
            fullText.subSequence(fullText.getSpanStart(it), fullText.getSpanEnd(it)).toString(),
            fullText.getSpanStart(it),
            fullText.getSpanEnd(it),
        )
    }
}

/**
 * 2 gigabytes become 2,147,483,648 bytes, which formatBytesText labels with unit index 3; 2048
 * would move to index 4.
 */
fun formatGigabytes(
    gigabytes: Long,
    context: Context,
    decimals: Int,
) =
    formatBytesText(gigabytesToBytes(gigabytes), context, decimals)

/**
 * The single argument turns includeFontPadding off.
 */
fun TextStyle.copyTextStyle() =
    copy(platformStyle = PlatformTextStyle(false))

fun showToast(
    context: Context,
    message: String,
    length: Int = Toast.LENGTH_SHORT,
) =
    Toast.makeText(
        context,
        message,
        length
    ).show()


/**
 * Binary gigabytes: 1 gives 1,073,741,824; the Long overflows above 8,589,934,591 gigabytes.
 */
fun gigabytesToBytes(gigabytes: Long) =
    gigabytes * 1024 * 1024 * 1024

fun DownloadState.iconSize() =
    when (this) {
        is DownloadState.ThumbnailedState -> 72.dp
        else -> 56.dp
    }

/**
 * A VolumeRoot falls back to the caller's default name.
 */
fun EntryRoot.displayName(defaultName: String) =
    when (this) {
        is DirectoryRoot -> value.name
        is VolumeRoot -> defaultName
    }

/**
 * Index is the power of 1024 found in formatBytesText; anything outside 0 to 8 throws.
 */
private fun Int.unitLabel(context: Context) =
    when (this) {
        0 -> context.getString(Strings.unitBytes)
        1 -> context.getString(Strings.unitKilobytes)
        2 -> context.getString(Strings.unitMegabytes)
        3 -> context.getString(Strings.unitGigabytes)
        4 -> context.getString(Strings.unitTerabytes)
        5 -> context.getString(Strings.unitPetabytes)
        6 -> context.getString(Strings.unitExabytes)
        7 -> context.getString(Strings.unitZettabytes)
        8 -> context.getString(Strings.unitYottabytes)
        else -> throw IllegalArgumentException("Unsupported unit ${this}.")
    }

@Composable
fun ObscuredView(
    content: @Composable () -> Unit,
) =
    AndroidView(
        factory = { context ->
            ComposeView(context).apply {
                // Touches are dropped while another visible window covers this view.
                filterTouchesWhenObscured = true
            }
        },
        update = { composeView ->
            composeView.setContent(content)
        }
    )

@Composable
fun ObserveLazyListVisibleItems(
    state: LazyListState,
    onVisibleItemsChanged: (List<LazyListItemInfo>) -> Unit,
) {
    // The value is read on each layout change but only changes when the visible list differs;
    // keying on state rebuilds it for a new state.
    val items by remember(state) {
        derivedStateOf {
            state.layoutInfo.visibleItemsInfo
        }
    }
    // The effect restarts for each new list; an empty list, as before the first layout, is not
    // reported.
    LaunchedEffect(items) {
        if (items.isNotEmpty()) {
            onVisibleItemsChanged(items)
        }
    }
}

/** The same for the items of a lazy grid. */
@Composable
fun ObserveLazyListVisibleItems(
    state: LazyGridState,
    onVisibleItemsChanged: (List<LazyGridItemInfo>) -> Unit,
) {
    val items by remember(state) { derivedStateOf { state.layoutInfo.visibleItemsInfo } }
    LaunchedEffect(items) {
        if (items.isNotEmpty()) {
            onVisibleItemsChanged(items)
        }
    }
}

fun Modifier.withBrushBackground(brush: Brush) =
    this.then(
        // An alpha below 1 makes the layer render offscreen before the brush is blended in
        Modifier
            .graphicsLayer(alpha = 0.99f)
            .drawWithCache {
                // SrcAtop paints the brush only where the content has pixels, tinting the
                // content's shape instead of filling the rectangle.
                onDrawWithContent {
                    drawContent()
                    drawRect(brush, blendMode = BlendMode.SrcAtop)
                }
            }
    )




// Runs the action only if at least `time` milliseconds passed since the last run with the same id
fun (() -> Unit).throttleClick(
    actionId: String,
    time: Long,
): () -> Unit = {
    val t = System.currentTimeMillis()
    if (t - (lastClickTimes[actionId] ?: 0L) >= time) {
        // Stored before the action runs, so a throwing action still starts the interval; with time
        // 500, a second click 300 ms later is skipped.
        lastClickTimes[actionId] = t
        this()
    }
}

@Composable
fun Long.formatBytes(decimals: Int = 0) =
    formatBytesText(this, LocalContext.current, decimals)

fun formatBytesText(bytes: Long, context: Context, decimals: Int): String {
    // Zero and negative sizes both print as 0 bytes.
    if (bytes == 0L || bytes < 0) return "0\u2009" + context.getString(Strings.unitBytes)
    // Negative decimals become 0; there is no upper bound.
    val decimalsFinal = decimals.coerceIn(0, null)
    val k = 1024.0
    // Floor of log base 1024: 1,500,000 bytes gives about 2.05, so i is 2 and the value is
    // 1,500,000 / 1,048,576, about 1.43.
    val i = (ln(bytes.toDouble()) / ln(k)).toInt()
    // Formats with the default locale, then joins number and unit label with a thin space.
    return String.format("%." + decimalsFinal + "f", bytes / k.pow(i.toDouble())) +
       "\u2009" + i.unitLabel(context)
}

/**
 * Progress is a fraction of max: 0.25 of 4096 gives 1024 bytes, and both sizes get one decimal.
 */
fun formatProgress(context: Context, progress: Float, max: Long) =
    context.getString(
        Strings.sizeProgress,
        formatBytesText((progress * max).toLong(), context, 1),
        formatBytesText(max, context, 1)
    )
