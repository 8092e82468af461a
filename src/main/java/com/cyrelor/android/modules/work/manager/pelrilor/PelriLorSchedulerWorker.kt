/*
 * Runs photo-backup scheduling as a foreground WorkManager job: it posts a "scheduled"
 * notification, then asks the backup use case to call back for each file it selects, and each
 * callback enqueues one upload job through PelriLorFileUploadWorker. A Result returned by the use
 * case maps directly to success or failure. A thrown exception instead cancels the notification
 * and retries until MAX_RETRIES is reached. The companion's enqueue keeps at most one scheduler
 * pending or running under a fixed unique work name, and cancel hands off to PhotoBackupWorkers.
 */
package com.cyrelor.android.modules.work.manager.pelrilor

import android.content.Context
import android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
import android.os.Build
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.ForegroundInfo
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.filesystem3.Item
import app.filesystem3.PelriLorEntry
import app.notification.NotificationHelper
import app.pelrilor.Scheduler as PhotoBackupUseCase
import app.work2.setForegroundIfNeeded
import workers.PhotoBackupWorkers
import com.cyrelor.android.modules.logger.di.Log

/**
 * The use case comes from a suspend factory, which is invoked once in each doWork run.
 */
class PelriLorSchedulerWorker(
    private val context: Context,
    params: WorkerParameters,
    private val schedulePhotosForBackupUseCaseInternal: suspend () -> PhotoBackupUseCase,
) : CoroutineWorker(context, params) {
    /**
     * Set at the start of doWork, so it must not be read before that.
     */
    private lateinit var workerId: String
    /**
     * Shared id for the posted notification, the foreground notification and the cancel call in
     * the catch block. It stays 0 until doWork assigns it.
     */
    private var workerHash: Int = 0

    override suspend fun doWork(): Result {
        try {
            Log.i("[PHOTO_BACKUP] Starting Photo Backup Scheduler Worker (ID: $id). attempt $runAttemptCount of $MAX_RETRIES")
            workerId = this.id.toString()
            // Derived from the WorkManager UUID string, so every attempt of the same request gets
            // the same notification id.
            workerHash = workerId.hashCode()

            setForegroundIfNeeded()

            showScheduledNotification()

            // Only a thrown exception leads to a retry. A failed Result from schedule becomes
            // Result.failure() at once. The "Completed" log in also runs for both outcomes.
            return schedulePhotosForBackupUseCaseInternal().schedule(context) { pelriLorSettings, fileSystemEntry ->
                scheduleBackup(pelriLorSettings, fileSystemEntry)
            }.also {
                Log.i("[PHOTO_BACKUP] Completed Photo Backup Scheduler Worker (ID: $id).")
            }.fold(
                onSuccess = {
                    Log.i("[PHOTO_BACKUP] Result -> Photo Backup Scheduler Worker completed successfully (ID: $id).")
                    Result.success()
                },
                onFailure = {
                    Log.e("[PHOTO_BACKUP] Result -> Photo Backup Scheduler Worker failed (ID: $id).", it)
                    Result.failure()
                },
            )
        } catch (ex: Exception) {
            Log.e("[PHOTO_BACKUP] Unexpected error in PelriLorSchedulerWorker (ID: $id).", ex)

            //cancel the scheduled notification when the scheduling fails with an exception.
            NotificationHelper.cancelNotification(context, workerHash)
            // runAttemptCount starts at 0. With MAX_RETRIES = 2, attempts 0 and 1 return retry and
            // attempt 2 fails, so the worker runs at most three times.
            return if (runAttemptCount < MAX_RETRIES) {
                Log.w("[PHOTO_BACKUP] $runAttemptCount / $MAX_RETRIES attempts completed for PelriLorSchedulerWorker (ID: $id).")
                Result.retry()
            } else {
                Log.e("[PHOTO_BACKUP] Reached max run attempts for PelriLorSchedulerWorker (ID: $id), aborting.", ex)
                Result.failure()
            }
        } finally {
            // The finally block runs after the return value has been computed, so this log fires
            // on every path.
            logCompletedWork()
        }
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        val notification = NotificationHelper.showPelriLorScheduled(context, workerHash)
        // Devices on API 29 or lower get 0 here. Newer ones declare the data-sync foreground
        // service type.
        val defaultFlags = if (Build.VERSION.SDK_INT <= 29) {
            0
        } else {
            FOREGROUND_SERVICE_TYPE_DATA_SYNC
        }
        return ForegroundInfo(workerHash, notification, defaultFlags)
    }

    private suspend fun showScheduledNotification() {
        val notification = NotificationHelper.showPelriLorScheduled(context, workerHash)
        NotificationHelper.postNotification(context, notification, workerHash)
    }

    private fun scheduleBackup(
        pelriLorSettings: PelriLorEntry,
        fileSystemEntry: Item.FileItem.SizedFileItem.LocalSizedFileItem,
    ) {
        // A missing cloud identifier throws here, and no upload is enqueued for that entry.
        val assetCloudIdentifier = fileSystemEntry.cloudAssetMetadata?.cloudAssetIdentifier
            ?: throw IllegalStateException("Asset cloud identifier is null.")

        Log.v("[PHOTO_BACKUP] Scheduling Photo Backup for assetCloudIdentifier: $assetCloudIdentifier and fileMutableRecordId: ${fileSystemEntry.remoteId}")
        // Mobile-data use comes from the backup settings passed in by the use case, not from this
        // worker's own constraints.
        PelriLorFileUploadWorker.enqueue(
            context = context,
            assetCloudIdentifier = assetCloudIdentifier,
            fileMutableRecordId = fileSystemEntry.remoteId,
            useMobileData = pelriLorSettings.mobileDataEnabled,
        )
        Log.v("[PHOTO_BACKUP] Photo assetCloudIdentifier: $assetCloudIdentifier and fileMutableRecordId: ${fileSystemEntry.remoteId} scheduled for backup.")
    }

    private fun logCompletedWork() {
        Log.i("[PHOTO_BACKUP] Completed work of PelriLorSchedulerWorker (ID: $id) and runAttemptCount $runAttemptCount.")
    }

    companion object {
        private const val MAX_RETRIES = 2

        fun enqueue(context: Context) {
            Log.i("[PHOTO_BACKUP] Attempting to enqueue one-time execution of PelriLorSchedulerWorker...")

            val workManager = WorkManager.getInstance(context)

            // get() blocks the calling thread until WorkManager returns the list, so callers
            // should avoid the main thread.
            val schedulerWorkers: List<WorkInfo> = workManager
                .getWorkInfosForUniqueWork("PHOTO_BACKUP_WORKER_NAME")
                .get()

            val scheduler = schedulerWorkers.firstOrNull()

            // Only the first WorkInfo is checked. States such as BLOCKED or finished ones fall
            // through to a new enqueue.
            if (scheduler?.state == WorkInfo.State.RUNNING || scheduler?.state == WorkInfo.State.ENQUEUED) {
                Log.w("[PHOTO_BACKUP] Skipping enqueue - Photo backup scheduler is already running or enqueued.")
                return
            }

            Log.i("[PHOTO_BACKUP] Initiate enqueue - to trigger a one-time execution of PelriLorSchedulerWorker...")
            val schedulerWorker = OneTimeWorkRequestBuilder<PelriLorSchedulerWorker>()
                .addTag("PHOTO_BACKUP_WORKER_TAG")
                .addTag("HIVE_WORKER")
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build(),
                )
                .build()

            // KEEP also leaves any unfinished work with this name in place, so a race past the
            // check above still adds no duplicate.
            workManager
                .enqueueUniqueWork(
                    "PHOTO_BACKUP_WORKER_NAME",
                    ExistingWorkPolicy.KEEP,
                    schedulerWorker,
                )
            Log.i("[PHOTO_BACKUP] Completed enqueue - attempt for one-time execution of PelriLorSchedulerWorker.")
        }

        fun cancel(context: Context) {
            PhotoBackupWorkers.cancelWork(context)
        }
    }
}
