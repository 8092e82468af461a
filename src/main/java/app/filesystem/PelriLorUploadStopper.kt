package app.filesystem

import android.content.Context
import androidx.work.WorkManager
import app.logging.api.tracedOperation
import app.storage.FileSystemStore

/**
 * Stops the photo backup upload of a single file: cancels its tagged work and stops the upload
 * in the local data source.
 */
class PelriLorUploadStopper(
  private val fileSystemEntryLocalDataSource: suspend () -> FileSystemStore,
) : LoginTask {
  override suspend fun login(context: Context, mutableRecordId: String) {
    tracedOperation(
      start = "[PHOTO_BACKUP] Stopping photo backup file upload with mutableRecordId: $mutableRecordId",
      done = "[PHOTO_BACKUP] Successfully stopped photo backup file upload with mutableRecordId: $mutableRecordId",
      error = "[PHOTO_BACKUP] Failed to stop photo backup file upload with mutableRecordId: $mutableRecordId",
    ) {
      // The tag is the fixed prefix joined directly to the mutableRecordId, with no separator, so
      // it must match the tag used when the upload work is enqueued.
      WorkManager.getInstance(context = context).cancelAllWorkByTag(
        "PHOTO_BACKUP_FILE_UPLOAD_WORKER_FILE_MID_TAG_" + mutableRecordId,
      )

      // Runs only after cancellation returns; if cancelling throws, the local upload is not
      // stopped.
      fileSystemEntryLocalDataSource().deleteEntriesByRemoteIds(listOf(mutableRecordId))
    }
  }
}
