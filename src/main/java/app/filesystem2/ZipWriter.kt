package app.filesystem2

import app.logging.api.withTrace
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class ZipWriter(
    private val fileTruncator: FileTruncator,
): ZipArchiver {

    companion object {}

    override suspend fun createZip(
        file: File,
        entries: List<LogFile>,
        maxBytes: Long
    ): Long =  withTrace("Starting zip creation.", "Completed zip creation.", "Failed zip creation.") {
        ZipOutputStream(FileOutputStream(file)).use { zipStream ->
            var writtenBytes = 0L
            for (entry in entries) {
                // The budget covers entry content only. Once it is used up, the remaining entries
                // are skipped entirely, and a zero or negative maxBytes writes no entries at all.
                if (writtenBytes >= maxBytes) {
                    break
                }
                val remainingBytes = maxBytes - writtenBytes
                // For example, with maxBytes 100, 70 already written and a 50-byte entry, only 30
                // bytes go in and the entry is truncated.
                val bytesToWrite = minOf(entry.size, remainingBytes)

                // Create a new entry in the zip file.
                zipStream.putNextEntry(ZipEntry(entry.fileName))

                // The notice text is written into the same entry before the content, and its bytes
                // are not counted against maxBytes.
                if (bytesToWrite < entry.size) {
                    // If the file is larger than the remaining bytes, apply truncation.
                    // 1. Add a descriptive text notice before the truncated content.
                    addTruncationNotice(zipStream, entry, bytesToWrite)
                    // 2. Truncate and write the file to the zip stream.
                    fileTruncator.writeTail(entry.file, bytesToWrite, zipStream)
                } else {
                    // Otherwise, write the complete file.
                    writeCompleteFile(entry.file, zipStream)
                }

                // Update the total bytes written.
                writtenBytes += bytesToWrite

                // Close the current entry.
                zipStream.closeEntry()
            }
            // The total comes from entry.size, not from bytes actually read, and is the
            // uncompressed content size rather than the size of the zip file.
            writtenBytes
        }
    }

    /**
     * Adds a descriptive text entry to the ZIP stream when a file is truncated.
     */
    private suspend fun addTruncationNotice(
        zipStream: ZipOutputStream,
        entry: LogFile,
        writtenBytes: Long
    ) = withTrace("Adding truncation notice for file: ${entry.fileName}", "Added truncation notice for file: ${entry.fileName}",
        "Failed to add truncation notice for file: ${entry.fileName}") {
        val noticeText = buildString {
            append("----- TRUNCATED ENTRY -----\n")
            append("Original file: ${entry.fileName}\n")
            append("Original size (bytes): ${entry.size}\n")
            append("Included last (bytes): $writtenBytes\n")
            append("----- Showing last portion of file -----\n")
        }
        zipStream.write(noticeText.toByteArray(Charsets.UTF_8))
    }

    /**
     * Writes the complete content of a file to the ZIP stream.
     */
    private suspend fun writeCompleteFile(file: File, zipStream: ZipOutputStream) =
        withTrace("Writing complete file to zip: ${file.name}",
            "Wrote complete file to zip: ${file.name}",
            "Failed to write complete file to zip: ${file.name}") {
            FileInputStream(file).use { fis ->
                val buffer = ByteArray(8192) // 8 KB buffer.
                var len: Int
                while (fis.read(buffer).also { len = it } != -1) {
                    zipStream.write(buffer, 0, len)
                }
            }
        }
}
