/*
 * Uploads one file per request in the background, with most of the upload logic in
 * BaseFileUploadWorker. This subclass supplies the lock that the base class uses and the
 * foreground notification. Every instance hands the base class the same one-permit semaphore held
 * in the companion. enqueue schedules at most one pending request per file record id, under a
 * unique name built from that id.
 */
package com.cyrelor.android.modules.work.manager

import android.app.Notification
import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.event.FileOperationMethod
import app.notification.NotificationHelper
import app.filesystem3.Item
import app.result.getValueOrNull
import app.filesystem.ApplySettingsTask as GetInflatedFileSystemEntryAndAllDetailUseCase
import app.filesystem.EnqueueTask as StartFileUploadUseCaseInternal
import app.filesystem.ErrorMatcher as ExceptionClassifier
import kotlinx.coroutines.sync.Semaphore
import com.cyrelor.android.modules.logger.di.Log
import java.time.Duration

class StartFileUploadWorker(
    context: Context,
    params: WorkerParameters,
    exceptionClassifier: suspend () -> ExceptionClassifier,
    getInflatedFileSystemEntryAndAllDetailUseCase: suspend () -> GetInflatedFileSystemEntryAndAllDetailUseCase,
    startFileUploadUseCaseInternal: suspend () -> StartFileUploadUseCaseInternal,
) : BaseFileUploadWorker(
    context,
    params,
    exceptionClassifier,
    getInflatedFileSystemEntryAndAllDetailUseCase,
    startFileUploadUseCaseInternal,
) {
    /**
     * The semaphore lives in the companion, so it is shared across the process, not held per
     * request or per file.
     */
    override fun createUploadLease(): Semaphore {
        return retryDelay
    }

    override suspend fun createForegroundNotification(): Notification {
        // The entry is taken only when the current result holds a LoadState. Any other state, or a
        // file entry that is not a sized file item, leaves the item passed below as null.
        val fileEntry = with(uploadSequence.get()) {
            (getValueOrNull() as? app.filesystem3.FileEntryState.LoadState)?.fileEntry
        }
        return NotificationHelper.showUploadProgress(
            context = context,
            item = fileEntry as? Item.FileItem.SizedFileItem,
            progress = progress,
        )
    }

    companion object {
        // Single permit shared by every StartFileUploadWorker.
        private val retryDelay = Semaphore(1)

        fun enqueue(
            context: Context,
            fileMutableRecordId: String,
            method: String = FileOperationMethod.Manual.value,
        ) {
            Log.i(
                "[FILE_OPERATION] Attempting to enqueue one time work request for " +
                        "StartFileUploadWorker for file mutable record ID: $fileMutableRecordId " +
                        "and workid: ",
            )

            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            val workManager = WorkManager.getInstance(context)
            val startFileUploadWorkRequest =
                OneTimeWorkRequestBuilder<StartFileUploadWorker>()
                    .addTag(fileMutableRecordId)
                    .addTag("START_FILE_UPLOAD_WORKER_FILE_MID_TAG_" + fileMutableRecordId)
                    .addTag("START_FILE_UPLOAD_WORKER_TAG")
                    .addTag("FILE_OPERATION_WORKER")
                    .addTag("HIVE_WORKER")
                    .setBackoffCriteria(
                        BackoffPolicy.EXPONENTIAL,
                        Duration.ofSeconds(20),
                    )
                    .setConstraints(constraints)
                    .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                    .setInputData(buildInputData(fileMutableRecordId, method))
                    .build()
            // KEEP with a per-file name means a second enqueue for the same file is ignored while
            // one is pending or running. Different files get separate names and separate requests.
            workManager.enqueueUniqueWork(
                "START_FILE_UPLOAD_WORKER_NAME" +
                        "-" +
                        fileMutableRecordId,
                ExistingWorkPolicy.KEEP,
                startFileUploadWorkRequest,
            )

            Log.i(
                "[FILE_OPERATION] Completed enqueue attempt for one-time execution " +
                        "for file mutable record ID: $fileMutableRecordId",
            )
        }
    }
}
