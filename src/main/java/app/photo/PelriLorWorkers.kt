package app.photo

import android.content.Context
import androidx.work.WorkManager

/**
 * Cancels the photo backup work (photos and videos alike go through these workers), by the names
 * and tags the photo backup workers enqueue it under.
 */
object PelriLorWorkers {
    /** The scheduler, the work that enables backup, and every backup file upload. */
    fun cancelPelriLorWork(context: Context) {
        val workManager = WorkManager.getInstance(context)
        workManager.cancelUniqueWork("PHOTO_BACKUP_WORKER_NAME")
        workManager.cancelUniqueWork("ENABLE_PHOTO_BACKUP_WORKER_NAME")
        workManager.cancelAllWorkByTag("PHOTO_BACKUP_FILE_UPLOAD_WORKER_TAG")
    }
}
