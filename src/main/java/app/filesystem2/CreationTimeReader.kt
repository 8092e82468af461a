/*
 * Reports a file's creation time in epoch milliseconds by reading its basic attributes inside a
 * traced block. If the read throws anything, the failure is logged as a warning and the file's
 * last-modified time is returned instead.
 */
package app.filesystem2

import app.logging.api.withTrace
import com.cyrelor.android.modules.logger.di.Log
import java.io.File
import java.nio.file.Files
import java.nio.file.attribute.BasicFileAttributes

class CreationTimeReader : CreationTimeSource {
    override suspend fun getCreationTime(file: File): Long {
        return withTrace(
            started = "Getting creation time for file.",
            success = "Obtained creation time for file.",
            error = "Failed to get creation time for file.",
        ) {
            try {
                val attr = Files.readAttributes(file.toPath(), BasicFileAttributes::class.java)
                attr.creationTime().toMillis()
            } catch (t: Throwable) {
                Log.w("[FILE_OPERATION] Unable to get file creation time, falling back to lastModified()", t)
                file.lastModified()
            }
        }
    }
}
