package app.filesystem

import android.content.Context
import androidx.work.WorkManager
import app.filesystem2.FileCache
import app.storage.FileSystemStore
import com.cyrelor.android.modules.logger.di.Log

/**
 * Repository for file upload stop operations.
 */
class FileUploadStopper(
    private val fileSystemEntryLocalDataSource: suspend () -> FileSystemStore
) : ClearUserTask {

    /**
     * The same mutableRecordId is used as the work tag suffix, the database ID and the cache file
     * name. Work is cancelled before the row and the cached file are removed.
     */
    override suspend fun clearUser(context: Context, mutableRecordId: String): Unit = withTrace(
        trace = "[FILE_OPERATION] Stopping file upload with mutableRecordId: $mutableRecordId",
        doOnSuccess = "[FILE_OPERATION] Successfully stopped file upload with mutableRecordId: $mutableRecordId",
        doOnFailure = "[FILE_OPERATION] Failed to stop file upload with mutableRecordId: $mutableRecordId"
    ) {
        // Cancel the upload work tagged with this record ID.
        WorkManager.getInstance(context).cancelAllWorkByTag("START_FILE_UPLOAD_WORKER_FILE_MID_TAG_$mutableRecordId")

        // Remove the entry from the local database.
        fileSystemEntryLocalDataSource().deleteEntriesByRemoteIds(listOf(mutableRecordId))

        Log.v("[FILE_OPERATION] Deleted file system entry with remote ID: $mutableRecordId from local database")
        // Delete the file from the cache folder.
        FileCache.CacheFolder.deleteFileByName(context, mutableRecordId)
    }
}
