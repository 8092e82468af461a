/*
 * Runs one file upload as a foreground WorkManager job, driven by input data built with
 * buildInputData. doWork acquires the lease from createUploadLease, then performUpload resolves
 * the file entry through uploadSequence and enqueues the upload; each progress callback updates
 * progress and work progress and reposts the notification. All notification calls share one random
 * notificationId. Any failure is sorted into one of three outcomes: stop on full storage, retry,
 * or a final failure handled by a subclass hook.
 */
package com.cyrelor.android.modules.work.manager

import android.app.Notification
import android.content.Context
import android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
import android.os.Build
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import app.result.OperationResult
import app.result.unwrap
import kotlinx.coroutines.sync.Semaphore as DurationValue
import com.cyrelor.android.modules.tried.TriedFailureException
import app.event.FileOperationMethod
import app.filesystem.ApplySettingsTask
import app.filesystem.EnqueueTask
import app.filesystem.ErrorMatcher
import app.filesystem.FileSystemEntryInflater
import app.filesystem3.FileEntryState
import app.notification.NotificationHelper
import app.provider.ProviderModule
import app.work2.setForegroundIfNeeded
import app.work2.setWorkProgress
import com.cyrelor.android.modules.logger.di.Log
import java.util.concurrent.CancellationException
import kotlin.random.Random

abstract class BaseFileUploadWorker(
    val context: Context,
    private val params: WorkerParameters,
    private val exceptionClassifier: suspend () -> ErrorMatcher,
    private val getInflatedFileSystemEntryAndAllDetailUseCase: suspend () -> ApplySettingsTask,
    private val startFileUploadUseCaseInternal: suspend () -> EnqueueTask,
) : CoroutineWorker(context, params) {

    /**
     * The returned lease is acquired before the upload and released in a finally block, so it is
     * freed on success, failure and cancellation.
     */
    abstract fun createUploadLease(): DurationValue
    abstract suspend fun createForegroundNotification(): Notification

    /**
     * Last progress value reported by the enqueue callback; it is written here but not read in
     * this class.
     */
    var progress: Float = 0F

    // Resolves the file entry and its details for the record id passed in the input data.
    val uploadSequence = ProviderModule.provide {
        val fileRecordId = params.inputData.keyValueMap[
                FILE_UPLOAD_WORKER_INPUT_DATA_FILE_MUTABLE_RECORD_ID
        ] as? String

        fileRecordId ?: return@provide OperationResult.Failure(
            IllegalArgumentException("File upload failed, missing mutable record ID.")
        )

        this@BaseFileUploadWorker.getInflatedFileSystemEntryAndAllDetailUseCase().applySettings(
            context = this@BaseFileUploadWorker.context,
            shouldInflateIfNeeded = false,
            mutableRecordId = fileRecordId
        ).let { FileSystemEntryInflater.requireInflatedFileAndDetail(it) }
    }

    /**
     * One id per worker instance, so getForegroundInfo, updateForeground and every
     * cancelNotification act on the same notification.
     */
    private val notificationId: Int = Random.nextInt()

    override suspend fun doWork(): Result {
        // Called before the lease is acquired, so the worker asks to run in the foreground even
        // while it waits for a permit.
        setForegroundIfNeeded()

        try {
            val uploadLease = this.createUploadLease().apply { acquire() }

            try {
                return this.performUpload()
            } finally {
                uploadLease.release()
            }
        } catch (ce: CancellationException) {
            NotificationHelper.cancelNotification(context, notificationId)
            throw ce
        }
    }

    private suspend fun performUpload(): Result {
        // A Failure here, such as a missing record id, ends the work with Result.failure, so this
        // path never reaches the retry logic below.
        val loadStateResult = uploadSequence.get()

        if (loadStateResult is OperationResult.Failure) {
            Log.e(
                "[FILE_OPERATION] File upload failed.",
                UploadFailureException(cause = TriedFailureException(loadStateResult.error))
            )
            return Result.failure()
        }

        val uploadMethod = params.inputData.keyValueMap[
                FILE_UPLOAD_WORKER_INPUT_DATA_METHOD
        ] as? String

        // Throws IllegalArgumentException before any upload starts. The throw happens outside the
        // try below, so it skips the retry and final-failure handling.
        requireNotNull(uploadMethod) {
            "File upload failed, missing method type."
        }

        Log.v("[FILE_OPERATION] File upload method: $uploadMethod and runAttemptCount: $runAttemptCount")

        // The cast throws ClassCastException if the unwrapped state is not a LoadState.
        val fileState = loadStateResult.unwrap() as FileEntryState.LoadState
        val encryptedFile = fileState.fileEntry
        // Used only for logging; the cloud asset identifier wins over the entry's remoteId.
        val fileName = encryptedFile.cloudAssetMetadata?.cloudAssetIdentifier ?: encryptedFile.remoteId

        Log.i("[FILE_OPERATION] Uploading file $fileName...")

        return try {
            updateForeground()

            // Suspends until the upload finishes; an exception from it or from the callback falls
            // into the catch blocks below.
            startFileUploadUseCaseInternal().enqueue(
                context = context,
                file = fileState,
                method = FileOperationMethod.fromValue(uploadMethod)
            ) { update ->
                progress = update
                setWorkProgress(update)
                updateForeground()
            }

            NotificationHelper.cancelNotification(context, notificationId)

            handleUploadSuccess(fileState.fileEntry.remoteId)

            Log.i("[FILE_OPERATION] File $fileName upload succeeded.")

            Result.success()
        } catch (uploadException: CancellationException) {
            // The notification is left alone here because doWork cancels it when the exception is
            // rethrown.
            Log.w("[FILE_OPERATION] File $fileName upload cancelled.", uploadException)
            throw uploadException
        } catch (uploadException: Throwable) {
            NotificationHelper.cancelNotification(context, notificationId)

            Log.e("[FILE_OPERATION] File $fileName upload failed. (Id: $id).", uploadException)

            // A match is treated as full storage, which stops the work instead of retrying.
            val isFullStorage = exceptionClassifier().matches(throwable = uploadException)

            when {
                isFullStorage -> {
                    Log.e(
                        "[FILE_OPERATION] Terminate the file upload worker sequence as the storage is full. (Id: $id).",
                        uploadException
                    )

                    // Success is reported so WorkManager does not retry or fail work that depends
                    // on this job.
                    Result.success()
                }

                // runAttemptCount starts at 0, so attempts 0, 1 and 2 retry. The failure with
                // count 3 falls to the else branch, giving four runs in total.
                runAttemptCount < WORKER_MAX_ATTEMPTS -> {
                    Log.w("[FILE_OPERATION]  $runAttemptCount / $WORKER_MAX_ATTEMPTS attempts for file $fileName.")
                    Log.w(
                        "[FILE_OPERATION] File $fileName upload failed, retrying.",
                        uploadException
                    )

                    Result.retry()
                }

                else -> {
                    Log.e(
                        "[FILE_OPERATION] File $fileName upload failed, aborting.",
                        uploadException
                    )

                    handleFinalFailure(fileState.fileEntry.remoteId)

                    // After handleFinalFailure, success is reported so the failed upload does not
                    // block work that depends on it.
                    Result.success()
                }
            }
        }
    }

    private suspend fun updateForeground() {
        createForegroundNotification().also { notification ->
            NotificationHelper.postNotification(context, notification, notificationId)
        }
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        val foregroundServiceType = when {
            // Only API levels above Q get the data-sync type; Q and older pass 0.
            Build.VERSION.SDK_INT > Build.VERSION_CODES.Q -> FOREGROUND_SERVICE_TYPE_DATA_SYNC
            else -> 0
        }

        return ForegroundInfo(notificationId, createForegroundNotification(), foregroundServiceType)
    }

    /**
     * Default does nothing; subclasses override it to react once all retries are used up.
     */
    open suspend fun handleFinalFailure(mutableRecordId: String) {}

    open suspend fun handleUploadSuccess(mutableRecordId: String) {}

    companion object {
        private const val FILE_UPLOAD_WORKER_INPUT_DATA_FILE_MUTABLE_RECORD_ID =
            "FILE_UPLOAD_WORKER_INPUT_DATA_FILE_MUTABLE_RECORD_ID"
        private const val FILE_UPLOAD_WORKER_INPUT_DATA_METHOD = "FILE_UPLOAD_WORKER_INPUT_DATA_METHOD"
        private const val WORKER_MAX_ATTEMPTS = 3

        fun buildInputData(
            fileMutableRecordId: String,
            method: String
        ): Data {
            return Data.Builder()
                .putString(FILE_UPLOAD_WORKER_INPUT_DATA_FILE_MUTABLE_RECORD_ID, fileMutableRecordId)
                .putString(FILE_UPLOAD_WORKER_INPUT_DATA_METHOD, method)
                .build()
        }

        /**
         * Wraps the load failure so the error log has a single cause chain.
         */
        class UploadFailureException(override val cause: Throwable) : Exception(cause)
    }
}
