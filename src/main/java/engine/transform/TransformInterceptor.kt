/*
 * Applies a request's transformations in list order to a decoded result and returns a copy that
 * holds the final bitmap. An empty list passes the input through unchanged. So does a non-bitmap
 * image whose request forbids conversion.
 */
package engine.transform

import engine.transform.ImageEngine.ImageResult

import image.Bitmap
import image.MemoryCache
import image.asImage

import imagerequest.Options
import imagerequest.Request
import imagerequest.allowConversionToBitmap
import imagerequest.transformations

import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.ensureActive

import logging.Logger

public suspend fun transform(
    input: ImageResult,
    request: Request,
    options: Options,
    cache: MemoryCache,
    logger: Logger?,
): ImageResult {
    val transformations = request.transformations
    if (transformations.isEmpty()) {
        return input
    }

    // Transformations need a bitmap, so they are skipped when conversion is not allowed.
    val data = input.image
    if (data !is Bitmap && !request.allowConversionToBitmap) {
        if (logger != null) {
            val level = Logger.Level.Info
            // Checking the level first means the message string is built only when it would be
            // logged.
            if (logger.minLevel <= level) {
                logger.log(
                    "EngineInterceptor",
                    level,
                    "allowConversionToBitmap=false, skipping transformations for type ${input.image::class.simpleName}.",
                    null,
                )
            }
        }
        return input
    }

    val bitmap = convert(data, options, transformations, logger)
    // The cache receives the converted bitmap before any transformation runs. It gets the final
    // output through finish, both keyed by the request.
    cache.put(request, bitmap)
    var output = bitmap
    // Each step takes the previous output, so with [a, b] the result is b applied to a's output.
    for (index in 0 until transformations.size) {
        output = transformations[index].transform(output, options.size)
        // Cancellation throws here between steps, so the remaining transformations and
        // cache.finish are skipped.
        coroutineContext.ensureActive()
    }
    cache.finish(request, output)

    return input.copy(image = output.asImage())
}
