package workers

import android.content.Context
import androidx.work.WorkManager

/**
 * Cancels the photo backup work, by the names and tags the photo backup workers enqueue it under.
 */
object PhotoBackupWorkers {
    /** The scheduler that lists the photos and enqueues their uploads. */
    fun cancelScheduledBackupWork(context: Context) {
        WorkManager.getInstance(context).cancelUniqueWork("PHOTO_BACKUP_WORKER_NAME")
    }

    /** Every photo backup file upload. */
    fun cancelUploadWork(context: Context) {
        WorkManager.getInstance(context).cancelAllWorkByTag("PHOTO_BACKUP_FILE_UPLOAD_WORKER_TAG")
    }

    /** The work that enables photo backup (creates its directory). */
    fun cancelBackupWork(context: Context) {
        WorkManager.getInstance(context).cancelUniqueWork("ENABLE_PHOTO_BACKUP_WORKER_NAME")
    }
}
