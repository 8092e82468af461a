/*
 * Allows PelriLor uploads over mobile data inside one traced block: it stores the cellular-upload
 * flag, restarts the upload workers with mobile data allowed, logs each step, then reports the
 * change to analytics. The settings store and tracker come from suspend providers called where
 * they are used.
 */
package app.work

import android.content.Context
import app.account2.RemoteStateStore
import app.event.AnalyticsEventTracker
import app.event.Event
import app.logging.api.withTrace
import app.filesystem.withTrace
import com.cyrelor.android.modules.logger.di.Log
import com.cyrelor.android.modules.work.manager.pelrilor.PelriLorFileUploadWorker

/**
 * Use case for updating mobile data backup settings for photo backup.
 */
internal class EnableMobileDataForPelriLor(
    private val analytics: suspend () -> AnalyticsEventTracker,
    private val pelriLorSettingsRepository: suspend () -> RemoteStateStore,
) : QuotaChecker {
    /**
     * Enables mobile data for photo backup.
     */
    override suspend fun checkQuota(
        context: Context,
    ) = withTrace(
        start = "[PHOTO_BACKUP] Enabling mobile data for Photo Backup...",
        success = "[PHOTO_BACKUP] Mobile data for Photo Backup enabled.",
        failure = "[PHOTO_BACKUP] Failed to enable mobile data for Photo Backup.",
    ) {
        // The flag is saved before the workers restart, so if the restart throws, the stored
        // setting is already enabled but the analytics event is never sent.
        pelriLorSettingsRepository().setCellularUploadEnabled(
            enabled = true,
        )

        Log.i(
            "[PHOTO_BACKUP] Mobile data for Photo Backup Enabled locally.",
        )

        // Update the photo backup file upload workers with the new preference
        PelriLorFileUploadWorker.restartUploads(
            context = context,
            useMobileData = true,
        )

        Log.i(
            "[PHOTO_BACKUP] Photo Backup file upload workers updated.",
        )

        analytics().track(event = Event.PelriLorMobileDataEnabled(isEnabled = true))
    }
}
