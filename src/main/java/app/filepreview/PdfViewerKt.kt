/*
 * Renders a PDF from a content Uri as a zoomable, lazily scrolled column of page bitmaps.
 * PdfFileViewer opens one PdfRenderer per Uri on the IO dispatcher and publishes it as state. Each
 * list item first looks for its page bitmap in Coil's memory cache and falls back to LoadPage when
 * none is found. LoadPage renders a single page under a Mutex shared with the renderer's close, so
 * page opening, rendering and closing never overlap. The finished bitmap flows back through a
 * callback into the item's state, and scaledSize limits how large each bitmap can get.
 */
package app.filepreview

import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import com.cyrelor.android.modules.logger.di.Log
import coil3.ImageLoader
import coil3.SingletonImageLoader
import coil3.compose.rememberAsyncImagePainter
import coil3.memory.MemoryCache
import coil3.request.ImageRequest
import coil3.toBitmap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.Dispatchers
import app.ui.composables.Zoomable
import kotlin.math.sqrt

/**
 * Renders one page into a bitmap in the background and hands it to onPageLoaded; it draws nothing
 * itself and leaves the composition once the caller switches to showing the bitmap.
 */
@Composable
fun LoadPage(
    onPageLoaded: (Bitmap) -> Unit,
    pageIndex: Int,
    pdfRenderer: PdfRenderer,
    pdfRendererMutex: Mutex,
    uri: Uri,
) {
    val density = LocalDensity.current
    val coroutineScope = rememberCoroutineScope()

    // The effect body launches the render job and returns a result whose dispose cancels that job,
    // so a page that leaves composition stops its pending render.
    val effect: DisposableEffectScope.() -> DisposableEffectResult = remember(
        coroutineScope,
        pdfRendererMutex,
        pdfRenderer,
        pageIndex,
        density,
        onPageLoaded,
    ) {
        {
            val context =
                coroutineScope.launch(Dispatchers.IO) {
                    pdfRendererMutex.withLock {
                        // The job may be cancelled while it waits for the mutex, so this check
                        // runs after the lock is taken; a cancelled job then logs and skips
                        // opening the page.
                        if (!coroutineContext.isActive) {
                            Log.i("[FILE_OPERATION] PDF rendering is aborted since the coroutine context is no longer active.")
                            return@launch
                        }
                        try {
                            // use closes the page before the lock is released, so the next waiting
                            // render can open its own page.
                            pdfRenderer.openPage(pageIndex).use { page ->
                                val (desiredHeight, desiredWidth) = page.scaledSize(density)
                                val bitmap =
                                    Bitmap.createBitmap(
                                        desiredWidth,
                                        desiredHeight,
                                        Bitmap.Config.ARGB_8888,
                                    )

                                // Null clip and null transform make the whole page fill the whole
                                // bitmap.
                                page.render(
                                    bitmap,
                                    null,
                                    null,
                                    RENDER_MODE_FOR_DISPLAY,
                                )

                                // Handed over once drawn, so a page never shows blank.
                                onPageLoaded(bitmap)
                            }
                        } catch (cancellationException: CancellationException) {
                            // Rethrown so that cancellation still ends the coroutine instead of
                            // being logged as a rendering error.
                            throw cancellationException
                        } catch (throwable: Throwable) {
                            Log.e("[FILE_OPERATION] Error during PDF rendering.", throwable)
                        }
                    }
                }

            object : DisposableEffectResult {
                override fun dispose() {
                    context.cancel()
                }
            }
        }
    }

    DisposableEffect(uri, pageIndex, effect = effect)
}

/**
 * Owns the renderer's lifecycle and the page list; the renderer stays null until opening finishes,
 * and the list is empty while it is null.
 */
@Composable
internal fun PdfFileViewer(modifier: Modifier, uri: Uri) {
    val context = LocalContext.current

    val imageLoader: ImageLoader = SingletonImageLoader.get(LocalContext.current)

    // One mutex per viewer guards both page rendering and the final close of the renderer.
    val pdfRendererMutex = remember { Mutex() }

    // produceState restarts whenever the Uri changes, starting from null and disposing the
    // previous renderer.
    val pdfRenderer: State<PdfRenderer?> =
        produceState<PdfRenderer?>(null, uri) {
            launch(Dispatchers.IO) {
                // A null descriptor logs an error. If the producer was cancelled while the file
                // was opening, the new renderer is closed instead of being published.
                try {
                    (context.contentResolver.openFileDescriptor(uri, "r")
                        ?.let { descriptor ->
                            try {
                                PdfRenderer(descriptor)
                            } catch (throwable: Throwable) {
                                // The constructor failed, so the descriptor would otherwise stay
                                // open; on success the renderer is the one that gets closed later.
                                descriptor.close()
                                throw throwable
                            }
                        }
                        ?.let { if (isActive) { value = it } else { it.close() } }
                        ?: Log.e("[FILE_OPERATION] Unable to render PDF. Cannot open file descriptor."))
                } catch (cancellation: CancellationException) {
                    throw cancellation
                } catch (throwable: Throwable) {
                    Log.e("[FILE_OPERATION] Unable to render PDF. Cannot open file descriptor.", throwable)
                }
            }

            // The renderer is closed in a detached IO scope under the mutex, so the close waits
            // for any render already in progress instead of closing the renderer while a page is
            // open.
            awaitDispose {
                val renderer = value
                CoroutineScope(Dispatchers.IO).launch {
                    pdfRendererMutex.withLock { renderer?.close() }
                }
            }
        }

    Zoomable(
        modifier =
            modifier
                .testTag("PDF_PREVIEW_TEST_TAG")
                .fillMaxSize(),
        content = { contentModified ->
            val pdfRendererPageCount by remember(pdfRenderer.value) {
                // Gives 0 pages while the renderer is null, so no items or renders are created
                // until it is ready.
                derivedStateOf {
                    pdfRenderer.value?.pageCount ?: 0
                }
            }

            LazyColumn(
                modifier = contentModified,
                verticalArrangement = Arrangement.spacedBy(8.dp),
                content = {
                    items(pdfRendererPageCount) { idx ->
                        val pageBitmapCacheKey = MemoryCache.Key("$uri-$idx")
                        // Seeded from Coil's memory cache under the key "uri-index", so a page
                        // already cached is shown without rendering it again.
                        var bitmap: Bitmap? by remember {
                            mutableStateOf(
                                imageLoader.memoryCache
                                    ?.get(pageBitmapCacheKey)
                                    ?.image
                                    ?.toBitmap(),
                            )
                        }

                        // A local copy lets the null check smart-cast the delegated state.
                        val loadedBitmap = bitmap
                        if (loadedBitmap == null) {
                            // While the renderer is still loading, the item stays empty and no
                            // render starts.
                            pdfRenderer.value?.let { renderer ->
                                LoadPage(
                                    pdfRenderer = renderer,
                                    pdfRendererMutex = pdfRendererMutex,
                                    pageIndex = idx,
                                    uri = uri,
                                    onPageLoaded = { bitmap = it },
                                )
                            }
                        } else {
                            // The request reuses the same cache key read above and is sized to the
                            // bitmap's own pixels.
                            Image(
                                painter =
                                    rememberAsyncImagePainter(
                                        ImageRequest.Builder(context)
                                            .size(loadedBitmap.width, loadedBitmap.height)
                                            .memoryCacheKey(pageBitmapCacheKey)
                                            .data(bitmap)
                                            .build(),
                                    ),
                                contentDescription = null,
                                modifier = Modifier.background(SolidColor(Color.White)).fillMaxWidth(),
                                contentScale = ContentScale.Fit,
                            )
                        }
                    }
                },
            )
        },
    )
}

// Scales the page down proportionally when its pixel count exceeds MAX_OPENGL_TEXTURE_SIZE_BYTES.
fun PdfRenderer.Page.scaledSize(density: Density): PageSize {
    // Page width and height are treated as dp and converted with the current density.
    val desiredHeight = height.dpToPx(density)
    val desiredWidth = width.dpToPx(density)

    val desiredSize = desiredHeight * desiredWidth

    // Example: a 612 by 792 page at density 3 becomes 1836 by 2376, which is 4,362,336 pixels and
    // is returned unchanged.
    if (desiredSize <= MAX_OPENGL_TEXTURE_SIZE_BYTES) {
        return PageSize(desiredHeight, desiredWidth)
    }

    // Scaling both sides by the square root keeps the aspect ratio. At density 5 the same page is
    // 3060 by 3960, or 12,117,600 pixels. The scale is about 0.8125, giving 3217 by 2486, just
    // under the limit.
    val scale = sqrt(MAX_OPENGL_TEXTURE_SIZE_BYTES.toDouble() / desiredSize)

    return PageSize(
        (desiredHeight * scale).toInt(),
        (desiredWidth * scale).toInt(),
    )
}

/**
 * The dp value is converted to pixels, and any fractional part is dropped.
 */
fun Int.dpToPx(density: Density) = with(density) { this@dpToPx.dp.toPx() }.toInt()

/**
 * Compared against the pixel count, width times height, in scaledSize.
 */
private const val MAX_OPENGL_TEXTURE_SIZE_BYTES = 8_000_000

/**
 * Passed as the render mode to Page.render.
 */
private const val RENDER_MODE_FOR_DISPLAY = 1
