package diagnostics

import android.content.Context
import android.net.Uri
import app.filesystem2.LogFile

/**
 * The log files of the last days and a zip of them, as the report-a-problem flow asks for them.
 */
interface LogFileCollectorApi {
    /** Zips [files] into the logs folder, at most [maxBytes] of content, and returns its content Uri. */
    suspend fun createLogsZip(context: Context, files: List<LogFile>, maxBytes: Long): Uri

    /** The recent text log files, newest first. */
    suspend fun collectRecentLogFiles(context: Context): List<LogFile>
}
