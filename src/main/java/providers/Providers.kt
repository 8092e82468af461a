package providers

import android.content.Context
import androidx.work.WorkManager
import app.continuation.ProvidersModule
import app.filesystem.FileDownloadStopper
import app.filesystem.FileUploadStopper
import app.filesystem.PelriLorUploadStopper
import app.provider.ProviderModule

/**
 * The stop actions of the transfer notifications, under the names NotificationBroadcastReceiver
 * calls them by: ProvidersModule's stoppers.
 */
object Providers {
    private val pelriLorScheduler = ProviderModule.of { PelriLorSchedulerStopper }

    fun fileDownloaderProvider() = ProvidersModule.fileDownloadStopperProvider
    fun fileUploaderProvider() = ProvidersModule.fileUploadStopperProvider
    fun pelriLorUploadProvider() = ProvidersModule.pelriLorUploadStopperProvider
    fun pelriLorSchedulerProvider() = pelriLorScheduler
}

/** Stops every download (they run one after another in one queue). */
suspend fun FileDownloadStopper.cancelFileDownload(context: Context) = stopFileDownload(context, null)

/** Stops the upload of this record and forgets its entry and cached copy. */
suspend fun FileUploadStopper.cancelFileUpload(context: Context, mutableRecordId: String) =
    clearUser(context, mutableRecordId)

/** Stops the photo backup upload of this record. */
suspend fun PelriLorUploadStopper.unEnqueuePelriLorExecutor(context: Context, mutableRecordId: String) =
    login(context, mutableRecordId)

/** Stops the running photo backup: its scheduler and the uploads it queued. */
object PelriLorSchedulerStopper {
    fun cancelPelriLorScheduler(context: Context) {
        com.cyrelor.android.modules.work.manager.pelrilor.PelriLorSchedulerWorker.cancel(context)
    }
}
