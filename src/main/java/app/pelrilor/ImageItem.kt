/*
 * Image kind of media item, whose location comes from the EXIF GPS tags read through the content
 * resolver.
 */
package app.pelrilor

import android.content.Context
import android.net.Uri
import com.cyrelor.android.modules.logger.di.Log
import androidx.exifinterface.media.ExifInterface
import kotlin.time.Duration

data class ImageItem(
    override val contentUri: Uri,
    override val dateTaken: Duration,
    override val displayName: String,
    override val sizeInBytes: Long
) : MediaItem {
    override suspend fun getLocation(context: Context): DoubleArray? {
        Log.v("[PHOTO_BACKUP] Fetching location for image.")
        // A null stream or an image without GPS tags yields null; otherwise the pair is copied
        // into a new two-element latitude, longitude array and use closes the stream.
        context.contentResolver.openInputStream(contentUri)?.use { input ->
            val exifInterface = ExifInterface(input)
            return exifInterface.latLong?.let { latLong -> doubleArrayOf(latLong[0], latLong[1]) }
        }
        return null
    }

    override fun getMediaType(): String {
        return "image"
    }

    override fun toString(): String =
        "Image(contentUri=$contentUri, dateTaken=$dateTaken, displayName=$displayName, sizeInBytes=$sizeInBytes)"
}
