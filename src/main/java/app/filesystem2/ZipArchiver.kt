package app.filesystem2

import java.io.File

interface ZipArchiver {
    /**
     * Writes [entries] into the zip [file], at most [maxBytes] of their content, and returns the
     * number of content bytes written.
     */
    suspend fun createZip(file: File, entries: List<LogFile>, maxBytes: Long): Long
}
