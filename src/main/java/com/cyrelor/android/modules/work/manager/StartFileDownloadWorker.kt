/*
 * Runs one file download as a foreground WorkManager coroutine worker, and its companion builds
 * and enqueues the request. The worker first resolves the file record from the input ID, then
 * starts a download session whose progress callback updates both the work progress and a
 * notification. That notification and the foreground info share one random ID. Errors the matcher
 * does not recognize retry until run attempt 3; after that, or on a recognized error, the worker
 * reports the error and ends as success.
 */
package com.cyrelor.android.modules.work.manager

import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ForegroundInfo
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.result.OperationResult
import app.result.getValueOrNull as getDataOrNull
import app.result.unwrap as getDataOrThrow
import error.DownloadErrorManager
import app.error.ErrorStatusMapper
import com.cyrelor.android.modules.tried.TriedFailureException
import app.event.FileOperationMethod
import app.filesystem.ApplySettingsTask
import app.filesystem.CreateSessionTask
import app.filesystem.ErrorMatcher
import app.filesystem.FileSystemEntryInflater
import app.notification.NotificationHelper
import app.provider.ProviderModule
import queue.FileOperationQueue
import app.work2.setForegroundIfNeeded
import app.work2.setWorkProgress
import com.cyrelor.android.modules.logger.di.Log
import java.time.Duration
import kotlin.random.Random

/**
 * File download worker to download the targeted file.
 */
internal class StartFileDownloadWorker(
	private val appContext: Context,
	params: WorkerParameters,
	private val exceptionClassifier: suspend () -> ErrorMatcher,
	private val getInflatedFileSystemEntryAndAllDetailUseCase: suspend () -> ApplySettingsTask,
	private val startFileDownloadUseCase: suspend () -> CreateSessionTask,
) : CoroutineWorker(appContext, params) {

	/**
	 * Written by the progress callback and read by both notification builders; it starts at 0, so
	 * the first notification shows no progress.
	 */
	private var progress: Float = 0f

	private suspend fun showDownloadNotification() {
		NotificationHelper.postNotification(
			context = appContext,
			notification =
				NotificationHelper.showDownloadProgress(
					context = appContext,
					item = lazyDownloadState.getState().getDataOrNull(),
					progress = progress,
				),
			notificationId = notificationId,
		)
	}

	/**
	 * One ID is used for posting, cancelling and the foreground info, so all three refer to the
	 * same notification.
	 */
	private val notificationId: Int = Random.nextInt()

	/**
	 * Returns a Failure when the file ID input is absent; otherwise it applies settings with
	 * inflation enabled and requires the resulting entry to be an inflated file. doWork,
	 * showDownloadNotification and getForegroundInfo all read it through getState.
	 */
	private val lazyDownloadState = ProviderModule.lazyProvider {
		// The `as? String` cast makes a value of another type count as missing.
		val fileRemoteId = params.inputData.keyValueMap[
			START_FILE_DOWNLOAD_WORKER_INPUT_DATA_FILE_ID,
		] as? String ?: return@lazyProvider OperationResult.Failure(IllegalArgumentException("Missing mutable record ID."))

		val applySettingsStep = getInflatedFileSystemEntryAndAllDetailUseCase()
		val download = applySettingsStep.applySettings(
			context = appContext,
			shouldInflateIfNeeded = true,
			mutableRecordId = fileRemoteId,
		)
		FileSystemEntryInflater.requireInflatedFile(download)
	}

	override suspend fun doWork(): Result {
		Log.i("[FILE_OPERATION] Starting file download worker (Id: $id) and run attempt $runAttemptCount.")

		setForegroundIfNeeded()

		val mutableFileState = lazyDownloadState.getState()
		// A record that cannot be resolved ends the work as failure with no retry and no error
		// report.
		if (mutableFileState is OperationResult.Failure) {
			Log.e("[FILE_OPERATION] File download failed (Id: $id).", FileDownloadException(TriedFailureException(mutableFileState.error)))
			return Result.failure()
		}

		Log.v("[FILE_OPERATION] File exist and prepare to download (ID: $id).")
		Log.v(
			"[FILE_OPERATION] File to download mutableRecordId: ${mutableFileState.getDataOrNull()?.remoteId}. (ID: $id)",
		)

		// This cannot throw, because the Failure case has already returned.
		val mutableFile = mutableFileState.getDataOrThrow()

		// A missing batch ID or method also fails the work, without logging or reporting.
		val fileBatchId = inputData.getString(START_FILE_DOWNLOAD_WORKER_INPUT_DATA_FILE_BATCH_ID)
			?: return Result.failure()
		val method = inputData.getString(START_FILE_DOWNLOAD_WORKER_INPUT_DATA_METHOD)
			?: return Result.failure()

		runCatching {
			showDownloadNotification()

			val startFileDownloadTask = startFileDownloadUseCase()
			startFileDownloadTask.createSession(
				appContext,
				mutableFile.remoteId,
				fileBatchId,
				FileOperationMethod.fromValue(method),
				{ progressValue ->
					progress = progressValue
					setWorkProgress(progressValue)
					showDownloadNotification()
				},
				id,
			)
			Log.i("[FILE_OPERATION] Completed file ${mutableFile.remoteId} download. (Id: $id)")
		}.onFailure {
			Log.e("[FILE_OPERATION] File download failed (Id: $id) and run attempt $runAttemptCount.", FileDownloadException(it))

			NotificationHelper.cancelNotification(appContext, notificationId)

			// When the matcher recognizes the error, the worker skips retries and goes straight to
			// reporting.
			val isDispose = exceptionClassifier().matches(it)
			// runAttemptCount starts at 0, so runs 0, 1 and 2 may retry, with exponential backoff
			// from 10 seconds. On run 3, an unrecognized error is reported instead.
			if (!isDispose && runAttemptCount < 3) {
				Log.w("[FILE_OPERATION] Retry -> file ${mutableFile.remoteId} download failed with run attempt $runAttemptCount, retrying.", it)
				return Result.retry()
			}

			val handleLevel = if (isDispose) "Terminate the file download worker sequence as the file ${mutableFile.remoteId} is being disseminated. (Id: $id) and run attempt $runAttemptCount." else "Completed file ${mutableFile.remoteId} download failed with run attempt $runAttemptCount, aborting."
			Log.e("[FILE_OPERATION] $handleLevel", it)

			reportDownloadError(it, mutableFile.remoteId, fileBatchId)
			// Success is returned even after a failure. In an appended unique chain, a failed work
			// would also fail the downloads queued after it.
			return Result.success()
		}

		return Result.success()
	}

	private suspend fun reportDownloadError(
		throwable: Throwable,
		fileRemoteId: String,
		batchId: String,
	) {
		// The throwable is mapped to a status here, so the report carries that status rather than
		// the exception.
		val status = ErrorStatusMapper.from(throwable)

		DownloadErrorManager.report(
			DownloadErrorManager.Report(
				status = status,
				fileRemoteId = fileRemoteId,
				batchId = batchId,
			),
		)

		Log.v(
			"[FILE_OPERATION] Reported download error to DownloadErrorManager for file $fileRemoteId with status: $status",
		)
	}

	override suspend fun getForegroundInfo(): ForegroundInfo {
		val lazy = lazyDownloadState.getState()

		val notification = NotificationHelper.showDownloadProgress(
			context = appContext,
			item = lazy.getDataOrNull(),
			progress = progress,
		)

		val foregroundServiceType =
			when {
				// At API 29 and below the type is 0. Above that, the foreground work is declared
				// as data sync.
				Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q -> 0
				else -> ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
			}

		return ForegroundInfo(
			notificationId,
			notification,
			foregroundServiceType,
		)
	}

	companion object {
		private const val START_FILE_DOWNLOAD_WORKER_INPUT_DATA_FILE_ID = "START_FILE_DOWNLOAD_WORKER_INPUT_DATA_FILE_ID"
		private const val START_FILE_DOWNLOAD_WORKER_INPUT_DATA_FILE_BATCH_ID = "START_FILE_DOWNLOAD_WORKER_INPUT_DATA_FILE_BATCH_ID"
		private const val START_FILE_DOWNLOAD_WORKER_INPUT_DATA_METHOD = "START_FILE_DOWNLOAD_WORKER_INPUT_DATA_METHOD"
		private const val START_FILE_DOWNLOAD_WORKER_TAG = "START_FILE_DOWNLOAD_WORKER_TAG"

		fun buildInputData(
			fileMutableRecordId: String,
			fileBatchId: String,
			method: String,
		): Data =
			Data
				.Builder()
				.putString(START_FILE_DOWNLOAD_WORKER_INPUT_DATA_FILE_ID, fileMutableRecordId)
				.putString(START_FILE_DOWNLOAD_WORKER_INPUT_DATA_FILE_BATCH_ID, fileBatchId)
				.putString(START_FILE_DOWNLOAD_WORKER_INPUT_DATA_METHOD, method)
				.build()

		/**
		 * The record ID is added as a tag, so work for one file can be found by that ID. If the
		 * expedited quota is used up, the request runs as normal work.
		 */
		fun buildWorkRequest(
			fileMutableRecordId: String,
			fileBatchId: String,
			method: String,
			constraints: Constraints,
		): OneTimeWorkRequest =
			OneTimeWorkRequest
				.Builder(StartFileDownloadWorker::class.java)
				.addTag(fileMutableRecordId)
				.addTag("FILE_OPERATION_WORKER")
				.addTag("HIVE_WORKER")
				.addTag(START_FILE_DOWNLOAD_WORKER_TAG)
				.setBackoffCriteria(BackoffPolicy.EXPONENTIAL, Duration.ofSeconds(10))
				.setConstraints(constraints)
				.setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
				.setInputData(buildInputData(fileMutableRecordId, fileBatchId, method))
				.build()

		fun enqueue(
			context: Context,
			fileMutableRecordId: String,
			fileBatchId: String,
			method: String,
			queue: FileOperationQueue = FileOperationQueue.Default,
		) {
			// Downloads wait until any network connection is available.
			val constraints =
				Constraints
					.Builder()
					.setRequiredNetworkType(NetworkType.CONNECTED)
					.build()

			// All downloads in a queue share one unique name, so each new request is appended
			// after the pending ones. If the existing chain has failed or been cancelled, it is
			// replaced.
			WorkManager.getInstance(context).enqueueUniqueWork(
				queue.queueName,
				ExistingWorkPolicy.APPEND_OR_REPLACE,
				buildWorkRequest(
					fileMutableRecordId,
					fileBatchId,
					method,
					constraints,
				),
			)
		}

		/**
		 * Wraps the underlying error so the logs show it as a download failure.
		 */
		class FileDownloadException(override val cause: Throwable) : Exception(cause)
	}
}
