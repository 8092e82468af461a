/*
 * Describes an asynchronous move of one file system entry, named by a numeric id, into either a
 * volume or a directory, each named by a string record id.
 */
package app.filesystem

import android.content.Context

interface FileMover {
    suspend fun moveEntry(context: Context, parameters: MoveParameters)

    data class MoveParameters(
        val destination: Destination,
        val source: Source,
    )
    /**
     * Sealed, so a when over a destination can check its subclasses exhaustively.
     */
    sealed class Destination(open val mutableRecordId: String) {
        data class VolumeDestination(override val mutableRecordId: String): Destination(mutableRecordId)
        data class DirectoryDestination(override val mutableRecordId: String): Destination(mutableRecordId)
    }
    data class Source(val sourceFileSystemEntryId: Long)
}
