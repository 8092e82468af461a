/*
 * Contract for copying a file's trailing bytes into an output stream.
 */
package app.filesystem2

import java.io.File
import java.io.OutputStream

interface FileTruncator {
    suspend fun writeTail(file: File, tailSize: Long, stream: OutputStream)
}
