/*
 * Stops photo backup by cancelling its scheduled, upload and backup work through
 * PhotoBackupWorkers and then clearing the entries of a FileSystemStore, all inside one trace.
 */
package app.filesystem

import android.content.Context
import app.logging.api.withTrace
import app.storage.FileSystemStore
import com.cyrelor.android.modules.logger.di.Log
import workers.PhotoBackupWorkers

class StopPelriLorUseCase(
  private val fileSystemEntryLocalDataSource: suspend () -> FileSystemStore
) : PrepareTask {
  override suspend fun prepare(context: Context) {
    withTrace(
      startTraceMessage = "[PHOTO_BACKUP] Stopping Photo Backup...",
      successTraceMessage = "[PHOTO_BACKUP] Photo Backup stopped successfully.",
      failureTraceMessage = "[PHOTO_BACKUP] Failed to stop Photo Backup.",
    ) {
      Log.i("[PHOTO_BACKUP] Stop Photo Backup...")

      PhotoBackupWorkers.cancelScheduledBackupWork(context)
      PhotoBackupWorkers.cancelUploadWork(context)
      PhotoBackupWorkers.cancelBackupWork(context)
      Log.i("[PHOTO_BACKUP] Photo Backup workers stopped.")

      // The store factory is called only after all three cancellations have been issued, so if any
      // cancel call throws, the entries are not cleared.
      val fileSystemEntryLocalDataSource = fileSystemEntryLocalDataSource()
      fileSystemEntryLocalDataSource.clearEntries()
      Log.i("[PHOTO_BACKUP] Pending Photo Backup uploads deleted.")
    }
  }
}
