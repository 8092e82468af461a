/*
 * Copies roughly the last tailSize bytes of a file into an output stream inside a traced block. It
 * moves the start forward past the next line break so output begins on a fresh line, then streams
 * to the end in 8 KB chunks.
 */
package app.filesystem2

import app.logging.api.withTrace
import java.io.File
import java.io.OutputStream
import java.io.RandomAccessFile

class TailWriter : FileTruncator {
    override suspend fun writeTail(file: File, tailSize: Long, stream: OutputStream) {
        return withTrace(
            started = "Starting to write tail of file.",
            success = "Completed writing tail of file.",
            error = "Failed to write tail of file.",
        ) {
            val buffer = ByteArray(8192)
            RandomAccessFile(file, "r").use { raf ->
                val length = raf.length()
                // For a 10,000-byte file and tailSize 4,000, start is 6,000; a larger tailSize
                // clamps start to 0.
                var start = (length - tailSize).coerceAtLeast(0)

                // Adjust start to the beginning of a line
                if (start > 0) {
                    raf.seek(start)
                    val readBuffer = ByteArray(1024)
                    var bytesRead = 0
                    var scanCount = 0
                    // Limits the search to 16 reads of 1,024 bytes past start.
                    val maxScan = 16
                    var found = false

                    // Try to find next line break after start position
                    while (!found && scanCount < maxScan && raf.read(readBuffer).also { bytesRead = it } > 0) {
                        for (i in 0 until bytesRead) {
                            if (readBuffer[i] == '\n'.code.toByte() || readBuffer[i] == '\r'.code.toByte()) {
                                // Maps index i back to a file offset, one past the break; with
                                // CRLF only the CR is skipped.
                                start = (raf.filePointer - (bytesRead - i) + 1).coerceAtMost(length)
                                raf.seek(start)
                                found = true
                                break
                            }
                        }
                        scanCount++
                    }

                    // The scan moved the pointer, so rewind to the unadjusted start.
                    if (!found) {
                        raf.seek(start)
                    }
                } else {
                    raf.seek(0)
                }

                var remaining = length - raf.filePointer
                while (remaining > 0) {
                    val toRead = minOf(buffer.size.toLong(), remaining).toInt()
                    val read = raf.read(buffer, 0, toRead)
                    if (read <= 0) break
                    stream.write(buffer, 0, read)
                    remaining -= read
                }
            }
        }
    }

    companion object
}
