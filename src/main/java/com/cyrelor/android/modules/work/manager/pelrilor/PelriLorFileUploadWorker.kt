/*
 * Runs background uploads of single backup files through WorkManager by overriding hooks of
 * BaseFileUploadWorker, which receives the classifier, entry lookup and upload providers. Two
 * companion objects are shared by every instance in the process. A one-permit semaphore is handed
 * out as the upload lease. A concurrent set of failed record ids is filled on final failure and
 * pruned on success, and it decides when all backup work is stopped and the pending local uploads
 * for those ids are deleted. The companion also builds tagged requests, enqueues one unique job
 * per asset cloud identifier, and rewrites existing requests when the method or network preference
 * changes.
 */
package com.cyrelor.android.modules.work.manager.pelrilor

import app.result.getValueOrNull
import workers.PhotoBackupWorkers as PelriLorWorkers
import app.filesystem.FilterTask as FilterAutomaticPelriLorUploadsUseCase
import app.filesystem.ErrorMatcher as ExceptionClassifier
import app.filesystem.ApplySettingsTask as GetFileEntryAndDetailUseCase
import app.filesystem.EnqueueTask as StartFileUploadUseCase
import app.filesystem3.FileEntryState
import app.event.FileOperationMethod
import app.filesystem3.Item
import app.notification.NotificationHelper
import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.cyrelor.android.modules.logger.di.Log
import com.cyrelor.android.modules.work.manager.BaseFileUploadWorker
import java.time.Duration
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.sync.Semaphore

/**
 * Each dependency is a suspend provider invoked at the point of use, so the use case is obtained
 * inside a coroutine rather than at construction.
 */
class PelriLorFileUploadWorker(
    context: Context,
    params: WorkerParameters,
    private val deletePendingLocalPelriLorFilesUseCase: suspend () -> FilterAutomaticPelriLorUploadsUseCase,
    exceptionClassifier: suspend () -> ExceptionClassifier,
    getInflatedFileSystemEntryAndAllDetailUseCase: suspend () -> GetFileEntryAndDetailUseCase,
    startFileUploadUseCaseInternal: suspend () -> StartFileUploadUseCase,
) : BaseFileUploadWorker(
    context = context,
    params = params,
    exceptionClassifier = exceptionClassifier,
    getInflatedFileSystemEntryAndAllDetailUseCase = getInflatedFileSystemEntryAndAllDetailUseCase,
    startFileUploadUseCaseInternal = startFileUploadUseCaseInternal
) {
    /**
     * Returns the companion semaphore instead of a new one, so every instance competes for the
     * same single permit.
     */
    override fun createUploadLease(): Semaphore {
        return uploadLimiter
    }

    /**
     * The entry is shown only when the sequence's current value is a LoadState holding a sized
     * file item; any other value makes the safe casts yield null, and the helper then gets null
     * plus the progress.
     */
    override suspend fun createForegroundNotification() = NotificationHelper.showPelriLorProgress(
        applicationContext,
        (uploadSequence.get().getValueOrNull() as? FileEntryState.LoadState)?.fileEntry as? Item.FileItem.SizedFileItem,
        progress
    )

    override suspend fun handleFinalFailure(fileMutableRecordId: String) {
        failedFileMutableRecordIds.add(fileMutableRecordId)

        // The set lives in the companion and holds distinct ids, so the count spans all workers in
        // the process: failures for A, B, A leave size 2, and a failure for C reaches 3 and
        // triggers the shutdown below.
        if (failedFileMutableRecordIds.size >= 3) {
            Log.i("[PHOTO_BACKUP]  Max failed Photo Backup files threshold reached. Stopping all Photo Backup workers to prevent infinite retries.")
            // Stops the enabling worker and the scheduler before cancelling uploads, then deletes
            // the pending entries, then clears the set so counting restarts from zero.
            EnablePelriLorWorker.stopWork(applicationContext)
            PelriLorSchedulerWorker.cancel(applicationContext)
            cancelWork(applicationContext)
            Log.v("[PHOTO_BACKUP] Ignoring Photo Backup uploads for mutable record IDs: $failedFileMutableRecordIds")
            // Invokes the provider, then applies the result to the id set through the private
            // invoke extension, which calls filter; the set is cleared only afterwards.
            deletePendingLocalPelriLorFilesUseCase()(failedFileMutableRecordIds)
            Log.i("[PHOTO_BACKUP] Deleted pending Photo Backup uploads.")
            failedFileMutableRecordIds.clear()
        }
    }

    override suspend fun handleUploadSuccess(fileMutableRecordId: String) {
        // A later success for a record removes its earlier failure from the threshold count.
        failedFileMutableRecordIds.remove(fileMutableRecordId)
    }

    companion object {
        // Photo backup uploads run one at a time.
        private val uploadLimiter = Semaphore(permits = 1)

        /**
         * A concurrent key set because several workers may add and remove ids at once.
         */
        private val failedFileMutableRecordIds = ConcurrentHashMap.newKeySet<String>()

        fun buildWorkRequest(
            assetCloudIdentifier: String,
            fileMutableRecordId: String,
            method: String,
            useMobileData: Boolean
        ): OneTimeWorkRequest.Builder {
            // With useMobileData any connection satisfies the constraint; otherwise only an
            // unmetered network does.
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(if (useMobileData) NetworkType.CONNECTED else NetworkType.UNMETERED)
                .build()

            // The two prefixed tags carry the asset id and record id that restartUploads parses
            // back out. The shared tag is how restartUploads finds every upload. Retries back off
            // exponentially from 20 seconds. If expedited quota runs out, the work runs as normal
            // work.
            return OneTimeWorkRequestBuilder<PelriLorFileUploadWorker>()
                .addTag(fileMutableRecordId)
                .addTag("PHOTO_BACKUP_FILE_UPLOAD_WORKER_ASSET_CLOUD_IDENTIFIER_TAG_$assetCloudIdentifier")
                .addTag("PHOTO_BACKUP_FILE_UPLOAD_WORKER_FILE_MID_TAG_$fileMutableRecordId")
                .addTag("PHOTO_BACKUP_FILE_UPLOAD_WORKER_TAG")
                .addTag("HIVE_WORKER")
                .setBackoffCriteria(
                    BackoffPolicy.EXPONENTIAL,
                    Duration.ofSeconds(20)
                )
                .setConstraints(
                    constraints
                )
                .setExpedited(
                    OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST,
                )
                .setInputData(
                    BaseFileUploadWorker.buildInputData(
                        fileMutableRecordId = fileMutableRecordId,
                        method = method
                    )
                )
        }


        fun enqueue(
            context: Context,
            assetCloudIdentifier: String,
            fileMutableRecordId: String,
            method: String = FileOperationMethod.PelriLor.value,
            useMobileData: Boolean
        ) {
            Log.v("[PHOTO_BACKUP] Attempting to enqueue one-time execution of photo backup file upload for assetCloudIdentifier: $assetCloudIdentifier, fileMutableRecordId: $fileMutableRecordId, useMobileData: $useMobileData")

            val workName = "PHOTO_BACKUP_FILE_UPLOAD_WORKER_NAME-$assetCloudIdentifier"
            // get() blocks the calling thread until WorkManager returns the list.
            val workInfos = WorkManager.getInstance(context)
                .getWorkInfosForUniqueWork(workName)
                .get()

            val workInfo = workInfos.firstOrNull()
            // No prior work, or work that succeeded, failed, was cancelled or is blocked, falls
            // through to enqueue. KEEP then still leaves any unfinished work under this name in
            // place.
            if (workInfo?.state != WorkInfo.State.RUNNING && workInfo?.state != WorkInfo.State.ENQUEUED) {
                Log.v("[PHOTO_BACKUP] Initiate enqueue to trigger a one-time execution of photo backup file upload for assetCloudIdentifier: $assetCloudIdentifier, fileMutableRecordId: $fileMutableRecordId, useMobileData: $useMobileData")

                WorkManager.getInstance(context).enqueueUniqueWork(
                    workName,
                    ExistingWorkPolicy.KEEP,
                    buildWorkRequest(
                        assetCloudIdentifier = assetCloudIdentifier,
                        fileMutableRecordId = fileMutableRecordId,
                        method = method,
                        useMobileData = useMobileData
                    ).build()
                )

                Log.v("[PHOTO_BACKUP] Completed enqueue attempt for one-time execution of photo backup file upload for assetCloudIdentifier: $assetCloudIdentifier, fileMutableRecordId: $fileMutableRecordId, useMobileData: $useMobileData")
            } else {
                Log.w("[PHOTO_BACKUP] Skipping enqueue - workName $workName is already in progress. Work info: $workInfo")
            }
        }

        /**
         * Delegates to PelriLorWorkers, which handleFinalFailure also reaches through this method.
         */
        fun cancelWork(context: Context) {
            PelriLorWorkers.cancelWork(context)
        }

        fun restartUploads(
            context: Context,
            method: String = FileOperationMethod.PelriLor.value,
            useMobileData: Boolean
        ) {
            val workManager = WorkManager.getInstance(context)
            val workInfos = workManager
                .getWorkInfosByTag("PHOTO_BACKUP_FILE_UPLOAD_WORKER_TAG")
                .get()

            // first throws if a request lacks either prefixed tag, so only requests built by
            // buildWorkRequest should carry the shared tag.
            workInfos.forEach { info ->
                val assetCloudId =
                    info.tags.first { it.startsWith("PHOTO_BACKUP_FILE_UPLOAD_WORKER_ASSET_CLOUD_IDENTIFIER_TAG_") }
                        .removePrefix("PHOTO_BACKUP_FILE_UPLOAD_WORKER_ASSET_CLOUD_IDENTIFIER_TAG_")

                val fileMid =
                    info.tags.first { it.startsWith("PHOTO_BACKUP_FILE_UPLOAD_WORKER_FILE_MID_TAG_") }
                        .removePrefix("PHOTO_BACKUP_FILE_UPLOAD_WORKER_FILE_MID_TAG_")

                val updatedRequest = buildWorkRequest(
                    assetCloudIdentifier = assetCloudId,
                    fileMutableRecordId = fileMid,
                    method = method,
                    useMobileData = useMobileData
                )

                // setId reuses the existing request id, so updateWork swaps the constraints and
                // method in place instead of adding a second request.
                workManager.updateWork(updatedRequest.setId(info.id).build())
            }
        }
    }
}

/** The pending-uploads filter is called as a function here: it deletes the given entries. */
private suspend operator fun FilterAutomaticPelriLorUploadsUseCase.invoke(ids: Set<String>) = filter(ids)
