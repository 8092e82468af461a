/*
 * Video kind of media item, reading the container's location metadata through
 * MediaMetadataRetriever and parsing the leading latitude and longitude from it.
 */
package app.pelrilor

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import com.cyrelor.android.modules.logger.di.Log
import kotlin.time.Duration

data class VideoItem(
    override val contentUri: Uri,
    override val dateTaken: Duration,
    override val displayName: String,
    override val sizeInBytes: Long
) : MediaItem {
    override suspend fun getLocation(context: Context): DoubleArray? {
        Log.v("[PHOTO_BACKUP] Fetching location for video.")

        // Any failure while opening or reading the source is caught, logged as a warning and
        // treated as no location; the retriever is released whether or not extraction succeeds.
        val locationStringResult = runCatching {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(context, contentUri)
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_LOCATION)
            } finally {
                retriever.release()
            }
        }
        locationStringResult.onFailure { throwable ->
            Log.w("[PHOTO_BACKUP] Error retrieving video metadata for location.", throwable)
        }

        val locationString = locationStringResult.getOrNull()
        if (locationString != null) {
            // Latitude sign is optional, longitude sign required, and both need a decimal point;
            // the first match wins, so "+37.5090-122.2706/" gives 37.509 and -122.2706 and
            // trailing text is ignored.
            val latLongPattern = "([+-]?\\d+\\.\\d+)([+-]\\d+\\.\\d+)".toRegex()
            latLongPattern.find(locationString)?.destructured?.let { (lat, long) ->
                return doubleArrayOf(lat.toDouble(), long.toDouble())
            }
        }
        return null
    }

    override fun getMediaType(): String {
        return "video"
    }

    override fun toString(): String =
        "Video(contentUri=$contentUri, dateTaken=$dateTaken, displayName=$displayName, sizeInBytes=$sizeInBytes)"
}
