package app.filesystem2

import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import com.cyrelor.android.modules.logger.di.Log

object DocumentDateReader {
    /**
     * (creation, last modified) in epoch seconds, like ExifDateReader; a document has only
     * COLUMN_LAST_MODIFIED (milliseconds), so both halves are that value. 0 when it cannot be read.
     */
    fun resolve(context: Context, uri: Uri): Pair<Long, Long> {
        val projection = arrayOf(DocumentsContract.Document.COLUMN_LAST_MODIFIED)
        try {
            context.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val modified = cursor.getLong(0) / 1000
                    return Pair(modified, modified)
                }
            }
        } catch (e: Exception) {
            Log.e("[FILE_OPERATION] Failed to read document date", e)
        }
        return Pair(0L, 0L)
    }
}
