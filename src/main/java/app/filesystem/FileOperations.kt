package app.filesystem

import android.content.Context
import android.net.Uri
import app.filesystem3.CloudAssetMetadata
import app.filesystem3.Destination
import app.filesystem3.Entity

/**
 * Callers that omit messageNotification get true. Files are handled as a list in one call, all for
 * the same driveId.
 */
interface FileOperations {
    /**
     * Runs the operation on the given [files] in [driveId].
     */
    suspend operator fun invoke(
        context: Context,
        files: List<File>,
        driveId: Destination.Reference,
        messageNotification: Boolean = true,
    )

    /**
     * Contains immutable high-level file system information of a file system entry.
     */
    data class File(
        val cloudAssetMetadata: CloudAssetMetadata?,
        val name: String,
        val sizeInBytes: Long,
        val uri: Uri,
    )

    /**
     * The high-level result of file operations.
     */
    sealed interface FileListResult {
        /**
         * The operation succeeded with this list of file system entries.
         */
        data class Success(val fileSystemEntries: List<Entity>) : FileListResult
    }
}
