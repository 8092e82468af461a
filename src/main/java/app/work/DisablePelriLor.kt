/*
 * Turns PelriLor off inside one traced block: it stops the running work through the prepare task,
 * stores the enabled flag as false, logs, and sends an analytics event. Each dependency comes from
 * a suspend provider invoked at the point of use.
 */
package app.work

import android.content.Context
import app.account2.RemoteStateStore
import app.event.AnalyticsEventTracker
import app.event.Event
import app.filesystem.PrepareTask
import app.logging.api.withTrace
import app.filesystem.withTrace
import com.cyrelor.android.modules.logger.di.Log

/**
 * Use case for disabling photo backup.
 */
internal class DisablePelriLor(
    private val analytics: suspend () -> AnalyticsEventTracker,
    private val pelriLorSettingsRepository: suspend () -> RemoteStateStore,
    private val stopPelriLorUseCase: suspend () -> PrepareTask,
) : ThumbnailLoader {
    /**
     * Disables photo backup.
     */
    override suspend fun loadThumbnails(
        context: Context,
    ) = withTrace(
        start = "[PHOTO_BACKUP] Disabling Photo Backup...",
        success = "[PHOTO_BACKUP] Photo Backup disabled.",
        failure = "[PHOTO_BACKUP] Failed to disable Photo Backup.",
    ) {
        // Stopping comes first; if it throws, the flag stays set and no event is sent.
        stopPelriLorUseCase().prepare(
            context = context,
        )
        pelriLorSettingsRepository().setPelriLorEnabled(enabled = false)

        Log.i(
            "[PHOTO_BACKUP] Photo Backup disabled locally.",
        )

        analytics().track(event = Event.PelriLorEnabled(isEnabled = false))
    }
}
