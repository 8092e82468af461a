/*
 * Extracts a capture date from image EXIF metadata, preferring DateTimeOriginal over DateTime. The
 * URI variant opens a stream through the content resolver and hands it to the parser. Both return
 * null instead of throwing when the data is missing or unreadable.
 */
package app.filesystem2

import android.content.Context
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import com.cyrelor.android.modules.logger.di.Log
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Locale

object ExifDateReader {
    suspend fun parseExifDate(stream: InputStream): Long? {
        return try {
            val exif = ExifInterface(stream)
            val dateString =
                exif.getAttribute("DateTimeOriginal") ?: exif.getAttribute("DateTime")

            if (dateString != null) {
                val format = SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US)
                val date = format.parse(dateString)
                // Truncates milliseconds to seconds; e.g. 1,700,000,999 ms yields 1,700,000.
                date?.let { it.time / 1000 }
            } else {
                null
            }
        } catch (e: Exception) {
            Log.e("[FILE_OPERATION] Error parsing EXIF date", e)
            null
        }
    }

    suspend fun readExifDate(context: Context, uri: Uri): Long? {
        try {
            // A null stream skips the block and falls through to return null.
            context.contentResolver.openInputStream(uri)?.use { stream ->
                return parseExifDate(stream)
            }
        } catch (e: Exception) {
            Log.e("[FILE_OPERATION] Failed to read EXIF data", e)
        }
        return null
    }
}
