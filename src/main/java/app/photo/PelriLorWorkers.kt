package app.photo

import android.content.Context
import workers.PhotoBackupWorkers

/**
 * Cancels the photo backup work (photos and videos alike go through these workers): the scheduler,
 * the work that enables backup, and every backup file upload.
 */
object PelriLorWorkers {
    fun cancelPelriLorWork(context: Context) {
        PhotoBackupWorkers.cancelScheduledBackupWork(context)
        PhotoBackupWorkers.cancelBackupWork(context)
        PhotoBackupWorkers.cancelUploadWork(context)
    }
}
