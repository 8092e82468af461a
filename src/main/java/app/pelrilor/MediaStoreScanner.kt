/*
 * Collects image and video rows from the external MediaStore collections into one list ordered by
 * capture time. getPhotos runs the image query, then the video query, each through queryMediaStore
 * with its own columns, collection URI and item factory. It then sorts the merged list with the
 * date comparator. No state is kept between calls.
 */
package app.pelrilor

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import app.logging.api.withTrace
import com.cyrelor.android.modules.logger.di.Log
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class MediaStoreScanner : PhotoSource {
    override suspend fun getPhotos(context: Context): List<MediaItem> =
        withTrace("[PHOTO_BACKUP] Starting to get photos for Photo Backup...",
            "[PHOTO_BACKUP] Completed getting photos for Photo Backup.",
            "[PHOTO_BACKUP] Failed to get photos for Photo Backup.") {
            // Images are queried and concatenated first, and sortedWith is stable, so an image and
            // a video with equal capture times stay image first.
            val images = queryImages(context)
            Log.i("[PHOTO_BACKUP] Total ${images.size} images found.")
            val videos = queryVideos(context)
            Log.i("[PHOTO_BACKUP] Total ${videos.size} videos found.")
            (images + videos).sortedWith(DateTakenComparator())
        }

    private suspend fun queryImages(context: Context): List<MediaItem> =
        queryMediaStore(
            context = context,
            idColumn = MediaStore.Images.Media._ID,
            dateColumn = MediaStore.Images.Media.DATE_TAKEN,
            nameColumn = MediaStore.Images.Media.DISPLAY_NAME,
            sizeColumn = MediaStore.Images.Media.SIZE,
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            makeItem = ::makeImageItem
        )

    private suspend fun queryVideos(context: Context): List<MediaItem> =
        queryMediaStore(
            context = context,
            idColumn = MediaStore.Video.Media._ID,
            dateColumn = MediaStore.Video.Media.DATE_TAKEN,
            nameColumn = MediaStore.Video.Media.DISPLAY_NAME,
            sizeColumn = MediaStore.Video.Media.SIZE,
            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            makeItem = ::makeVideoItem
        )

    /**
     * Returns an empty list when the resolver gives no cursor; selection and sort arguments are
     * null, so every row is read and ordering is left to getPhotos.
     */
    private suspend fun queryMediaStore(
        context: Context,
        idColumn: String,
        dateColumn: String,
        nameColumn: String,
        uri: Uri,
        sizeColumn: String,
        makeItem: (Uri, Duration, String, Long) -> MediaItem
    ): List<MediaItem> {
        val items = mutableListOf<MediaItem>()
        val projection = arrayOf(idColumn, dateColumn, nameColumn, sizeColumn)
        context.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
            val idColumnIndex = cursor.getColumnIndexOrThrow(idColumn)
            val dateColumnIndex = cursor.getColumnIndexOrThrow(dateColumn)
            val nameColumnIndex = cursor.getColumnIndexOrThrow(nameColumn)
            val sizeColumnIndex = cursor.getColumnIndexOrThrow(sizeColumn)
            while (cursor.moveToNext()) {
                val itemId = cursor.getLong(idColumnIndex)
                // The stored value is taken as milliseconds, so 1,700,000,000,000 becomes a
                // Duration of 1,700,000,000 seconds.
                val dateTaken = cursor.getLong(dateColumnIndex).toDuration(DurationUnit.MILLISECONDS)
                // A row with a null display name is skipped.
                val displayName = cursor.getString(nameColumnIndex) ?: continue
                val sizeInBytes = cursor.getLong(sizeColumnIndex)
                // Appending the row id to the collection URI gives the item's own content URI, so
                // id 42 under the images URI ends in /media/42.
                val itemUri = Uri.withAppendedPath(uri, itemId.toString())
                val item = makeItem(itemUri, dateTaken, displayName, sizeInBytes)
                items.add(item)
            }
        }
        Log.i("[FILE_OPERATION] Retrieved ${items.size} items from $uri.")
        return items
    }

    /**
     * These adapters match the makeItem signature so queryMediaStore can build either item type.
     */
    private fun makeImageItem(contentUri: Uri, dateTaken: Duration, displayName: String, sizeInBytes: Long): MediaItem {
        return ImageItem(contentUri, dateTaken, displayName, sizeInBytes)
    }

    private fun makeVideoItem(contentUri: Uri, dateTaken: Duration, displayName: String, sizeInBytes: Long): MediaItem {
        return VideoItem(contentUri, dateTaken, displayName, sizeInBytes)
    }
}
