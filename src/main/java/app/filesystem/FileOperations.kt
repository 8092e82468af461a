package app.filesystem

import android.content.Context
import android.net.Uri
import app.filesystem3.CloudAssetMetadata
import app.filesystem3.RemoteId
import app.filesystem3.Entity

/**
 * Callers that omit cacheFiles get true. Files are handled as a list in one call, all for
 * the same parentId.
 */
interface FileOperations {
    /**
     * Runs the operation on the given [files] in [parentId].
     */
    suspend fun makeFilesOnlineOnly(
        context: Context,
        files: List<FileInfo>,
        parentId: RemoteId.Entry,
        cacheFiles: Boolean = true,
    ): FileListResult

    /**
     * Contains immutable high-level file system information of a file system entry.
     */
    data class FileInfo(
        val cloudAssetMetadataInformation: CloudAssetMetadata?,
        val displayName: String,
        val size: Long,
        val fileUri: Uri,
    )

    /**
     * The high-level result of file operations.
     */
    sealed interface FileListResult {
        /**
         * The operation succeeded with this list of file system entries.
         */
        data class FileListSuccess(val fileSystemEntries: List<Entity>) : FileListResult

        /**
         * Not enough local space to take the files in.
         */
        object Failure : FileListResult
    }
}

typealias NotEnoughSpace = FileOperations.FileListResult.Failure
