/*
 * Finds the .txt log files created within the last seven days and packs a chosen list of them into
 * a zip capped by maxBytes, returning a content URI for it. Both steps run inside withTrace with
 * start, success and failure messages. Creation times come from the injected time source, and the
 * zip is written under the fixed name logs.zip in the logs root.
 */
package diagnostics

import android.content.Context
import android.net.Uri
import app.filesystem2.FileCache
import app.filesystem.instance
import app.filesystem2.CreationTimeSource as FileTimeProvider
import app.filesystem2.LogFile
import app.filesystem2.ZipArchiver as ZipCreationService
import app.logging.api.withTrace
import com.cyrelor.android.modules.logger.di.Log
import java.io.File

class LogFileCollector(
    private val fileTimeProvider: FileTimeProvider,
    private val zipCreationService: ZipCreationService
) : LogFileCollectorApi {
    companion object {
        // Seven days in milliseconds.
        private const val MAX_LOG_AGE_MS = 604_800_000L
    }

    override suspend fun createLogsZip(context: Context, files: List<LogFile>, maxBytes: Long): Uri =
        withTrace("Creating logs zip file...", "Created logs zip file.", "Failed to create logs zip file.") {
            val logsFolder = FileCache.LogsFolder.instance
            val zipName = "logs.zip"
            val zipFile = File(logsFolder.getRootFolder(context), zipName)
            // Removes an earlier archive first so its contents do not carry over into the new zip.
            if (zipFile.exists()) {
                zipFile.delete()
            }
            val bytesWritten = zipCreationService.createZip(zipFile, files, maxBytes)
            Log.i("[DIAGNOSTICS] Logs zip ready. Total bytes written: $bytesWritten. Zip path: ${zipFile.absolutePath}")
            return@withTrace FileCache.CacheFolder.instance.toContentUri(context, zipFile)
        }

    override suspend fun collectRecentLogFiles(context: Context): List<LogFile> =
        withTrace("Retrieving recent log files...", "Retrieved recent log files.", "Failed to retrieve recent log files.") {
            val logsFolder = FileCache.LogsFolder.instance
            val logsDir: File = logsFolder.getRootFolder(context)
            val cutoffTime = System.currentTimeMillis() - MAX_LOG_AGE_MS
            // listFiles returns null when the folder is missing or unreadable, and that case
            // yields an empty list.
            val files = logsDir.listFiles(::isTextFile) ?: return@withTrace emptyList()
            return@withTrace files
                .mapNotNull { file ->
                    val created = fileTimeProvider.getCreationTime(file)
                    // Files exactly at the cutoff are kept, and a file created eight days ago is
                    // below cutoffTime and is dropped. The results are sorted newest first.
                    if (created >= cutoffTime) LogFile(file, created, file.length()) else null
                }
                .sortedByDescending { it.creationTime }
        }

    private fun isTextFile(dir: File, name: String): Boolean = name.endsWith(".txt")
}
