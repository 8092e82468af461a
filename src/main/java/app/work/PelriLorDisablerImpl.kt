/*
 * Turns off cellular uploading for photo backup in three ordered steps: store the setting through
 * the remote-state store, restart the upload workers with mobile data off, then track an analytics
 * event. Both dependencies are suspend factories, resolved only when runUpload runs.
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

internal class PelriLorDisablerImpl(
    private val analytics: suspend () -> AnalyticsEventTracker,
    private val pelriLorSettingsRepository: suspend () -> RemoteStateStore,
) : UploadTask {
    override suspend fun runUpload(context: Context) {
        withTrace {
            Log.i("[PHOTO_BACKUP] Disabling mobile data for Photo Backup...")
            val pelriLorSettingsRemoteDataSource = pelriLorSettingsRepository()
            // Stored before the workers restart, so the saved setting and the restarted uploads
            // agree.
            pelriLorSettingsRemoteDataSource.setCellularUploadEnabled(enabled = false)
            Log.i("[PHOTO_BACKUP] Mobile data for Photo Backup disabled locally.")

            PelriLorFileUploadWorker.restartUploads(
                context = context,
                useMobileData = false
            )
            Log.i("[PHOTO_BACKUP] Photo Backup file upload workers updated.")

            val analyticsEventTracker = analytics()
            // Tracked last, so the event is sent only if the earlier steps did not throw.
            analyticsEventTracker.track(event = Event.PelriLorMobileDataEnabled(isEnabled = false))
        }
    }
}
