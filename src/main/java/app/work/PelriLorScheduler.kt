package app.work

import android.content.Context
import app.logging.api.withTrace
import com.cyrelor.android.modules.work.manager.pelrilor.PelriLorSchedulerWorker

/**
 * Schedules the photos backup work.
 */
class PelriLorScheduler(
) : DeviceSetup {
    /**
     * Only enqueues PelriLorSchedulerWorker with the given context, and prepares nothing else
     * here.
     */
    override suspend fun prepareDevice(context: Context) {
        withTrace(
            "[PHOTO_BACKUP] Invoking Schedule photos for backup use case.",
            "[PHOTO_BACKUP] Schedule photos for backup work scheduled.",
            "[PHOTO_BACKUP] Failed to schedule photos for backup work.",
        ) {
            PelriLorSchedulerWorker.enqueue(context)
        }
    }
}
