package app.filesystem2

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import com.cyrelor.android.modules.logger.di.Log

object MediaStoreDateReader {
    /**
     * (creation, last modified) in epoch seconds, like ExifDateReader: DATE_TAKEN (milliseconds),
     * else DATE_MODIFIED, and DATE_MODIFIED (seconds). Values that cannot be read are 0.
     */
    fun resolve(context: Context, uri: Uri): Pair<Long, Long> {
        val projection = arrayOf(MediaStore.MediaColumns.DATE_TAKEN, MediaStore.MediaColumns.DATE_MODIFIED)
        try {
            context.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val taken = cursor.getLong(0) / 1000
                    val modified = cursor.getLong(1)
                    return Pair(if (taken > 0) taken else modified, modified)
                }
            }
        } catch (e: Exception) {
            Log.e("[FILE_OPERATION] Failed to read MediaStore dates", e)
        }
        return Pair(0L, 0L)
    }
}
