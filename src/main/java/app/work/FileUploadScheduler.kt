/*
 * Turns a list of content URIs into upload work for one parent folder. Each URI is first resolved
 * through the content resolver into a name and a size. The whole batch then goes to the file
 * operations use case, and only on success is one upload worker enqueued per prepared entry. Every
 * stage is logged with the file count and the parent's remote id.
 */
package app.work

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import app.filesystem.FileOperations
import app.filesystem.FileOperations.FileListResult.Failure as NotEnoughSpace
import app.filesystem3.RemoteId
import app.logging.api.withTrace
import com.cyrelor.android.modules.logger.di.Log
import com.cyrelor.android.modules.work.manager.StartFileUploadWorker
import kotlin.time.TimeSource

/**
 * Prepares new files and enqueues their upload to the server.
 */
class FileUploadScheduler(
    private val prepareFilesForUploadUseCase: suspend () -> FileOperations,
) : ContentListing {
    companion object {
        /**
         * Reads only the display name and size columns of the first row. A null or empty cursor
         * ends in an IllegalStateException, and a missing column ends in an
         * IllegalArgumentException from requireNotNull. In each case, use closes the cursor.
         */
        private fun queryFileInfo(uri: Uri, context: Context): FileOperations.FileInfo {
            return context.contentResolver.query(
                uri,
                arrayOf(
                    OpenableColumns.DISPLAY_NAME,
                    OpenableColumns.SIZE,
                ),
                null,
                null,
                null,
            )?.use { cursor ->
                check(!(cursor.count == 0)) { "Cannot upload file because the cursor is empty." }
                cursor.moveToFirst()
                // getColumnIndex returns -1 for an absent column, and takeIf turns that into null
                // so that requireNotNull rejects it.
                val name =
                    requireNotNull(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME).takeIf { it >= 0 }) {
                        "Cannot upload file because its name cannot be retrieved."
                    }.let { cursor.getString(it) }
                val size =
                    requireNotNull(cursor.getColumnIndex(OpenableColumns.SIZE).takeIf { it >= 0 }) {
                        "Cannot upload file because its size cannot be retrieved."
                    }.let { cursor.getLong(it) }

                // No cloud asset metadata is known for a picked file, so it stays null.
                FileOperations.FileInfo(cloudAssetMetadata = null, name = name, sizeInBytes = size, uri = uri)
            } ?: throw IllegalStateException("Cannot upload file because the cursor cannot be retrieved.")
        }
    }

    override suspend fun listEntries(
        context: Context,
        uris: List<Uri>,
        parent: RemoteId.Entry,
    ): ContentListing.ListingCallback {
        return withTrace(
            "[FILE_OPERATION] Starting upload for ${uris.size} file(s) to parent with remote ID: ${parent.remoteId}",
            "[FILE_OPERATION] Completed starting upload for ${uris.size} file(s) to parent with remote ID: ${parent.remoteId}",
            "[FILE_OPERATION] Failed to start upload for ${uris.size} file(s) to parent with remote ID: ${parent.remoteId}",
        ) {
            // The use case is fetched from its supplier on every call.
            val prepareFilesForUpload = prepareFilesForUploadUseCase()
            // All URIs are queried before anything is prepared, so one unreadable URI fails the
            // whole batch and none of its files are prepared.
            val fileInfos = uris.map { queryFileInfo(it, context) }
            val result = prepareFilesForUpload.makeFilesOnlineOnly(context, fileInfos, parent)
            Log.v("[FILE_OPERATION] Prepared ${uris.size} file(s) for upload to parent with remote ID: ${parent.remoteId}")
            when (result) {
                is FileOperations.FileListResult.FileListSuccess -> {
                    // The mark times only the enqueue loop, which is reported in milliseconds.
                    val duration = TimeSource.Monotonic.markNow()
                    // An enqueue failure is logged and not rethrown. Entries before it stay
                    // enqueued, later ones are skipped, and the method still returns the empty
                    // callback.
                    runCatching {
                        result.fileSystemEntries.forEach { entry ->
                            StartFileUploadWorker.enqueue(context, entry.remoteId)
                        }
                        Log.v("[FILE_OPERATION] Started upload for ${uris.size} file(s) to parent with remote ID: ${parent.remoteId} in ${duration.elapsedNow().inWholeMilliseconds} ms")
                    }.onFailure {
                        Log.e(
                            "[FILE_OPERATION] Failed to start upload for ${uris.size} file(s) to parent with remote ID: ${parent.remoteId}",
                            it,
                        )
                    }
                    Log.i("[FILE_OPERATION] Completed starting upload for ${uris.size} file(s) to parent with remote ID: ${parent.remoteId}")
                    EmptyListingCallback.INSTANCE
                }
                is NotEnoughSpace -> {
                    Log.w("[FILE_OPERATION] ot enough space locally to upload ${uris.size} file(s) to parent with remote ID: ${parent.remoteId}")
                    // A failed preparation enqueues nothing and returns the no-op callback.
                    NoOpListingCallback
                }
            }
        }
    }
}
