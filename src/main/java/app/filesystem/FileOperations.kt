package app.filesystem

import android.content.Context
import android.net.Uri
import app.filesystem3.CloudAssetMetadata
import app.filesystem3.Item
import app.filesystem3.RemoteId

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
        data class FileListSuccess(val fileSystemEntries: List<Item.FileItem.SizedFileItem.LocalSizedFileItem>) : FileListResult

        /** Nothing was prepared: the device lacks the space to cache the files. */
        data object Failure : FileListResult
    }
}
