/*
 * Pairs a file with its creation time and size, exposing its name.
 */
package app.filesystem2

import java.io.File

data class LogFile(val file: File, val creationTime: Long, val size: Long) {
    val fileName: String
        get() = file.name
}
