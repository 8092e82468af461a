package layout.size

import android.content.Context

/**
 * Screen size provider.
 *
 * Provides a square [Size] whose sides are max(widthPixels, heightPixels) of the device's
 * display metrics.
 *
 * @param context The context
 */
internal data class ScreenSizeProvider(val context: Context) : SizeProvider {

    override suspend fun getSize(): Size =
        context.resources.displayMetrics.run {
            // Using the larger side keeps the square unchanged on rotation: 1080x2400 gives
            // 2400x2400.
            val px = dimensionOf(maxOf(widthPixels, heightPixels))
            Size(px, px)
        }
}
