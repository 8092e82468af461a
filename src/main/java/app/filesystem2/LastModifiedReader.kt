package app.filesystem2

import android.content.Context
import android.net.Uri
import android.system.Os
import com.cyrelor.android.modules.logger.di.Log

object LastModifiedReader {
    /**
     * The file system's last-modified time of the opened file, in epoch seconds like
     * ExifDateReader; null when the file cannot be opened or read.
     */
    fun read(context: Context, uri: Uri): Long? {
        return try {
            context.contentResolver.openFileDescriptor(uri, "r")?.use { Os.fstat(it.fileDescriptor).st_mtime }
        } catch (e: Exception) {
            Log.e("[FILE_OPERATION] Failed to read file system last modified date", e)
            null
        }
    }
}
