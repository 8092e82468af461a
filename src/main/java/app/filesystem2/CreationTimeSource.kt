/*
 * Suspending source of a file's creation time, returned as a Long.
 */
package app.filesystem2

import java.io.File

interface CreationTimeSource {
    suspend fun getCreationTime(file: File): Long
}
