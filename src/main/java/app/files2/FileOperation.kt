/*
 * Closed set of file actions: Move carries two identifiers, and Delete is one shared stateless
 * instance.
 */
package app.files2

sealed class FileOperation {
    data class Move(
        val sourceFileSystemEntryId: Long,
        val volumeMutableRecordId: String
    ): FileOperation()
    object Delete: FileOperation()
}
