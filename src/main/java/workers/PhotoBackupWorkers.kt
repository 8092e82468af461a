package workers

import android.content.Context
import androidx.work.WorkManager
import com.cyrelor.android.modules.work.manager.pelrilor.PelriLorSchedulerWorker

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

    /** Stops photo backup: the scheduler and every file upload it queued. */
    fun cancelWork(context: Context) {
        cancelScheduledBackupWork(context)
        cancelUploadWork(context)
    }

    /** Starts the scheduler (the work that lists the photos and queues their uploads). */
    fun schedule(context: Context) {
        PelriLorSchedulerWorker.enqueue(context)
    }
}
