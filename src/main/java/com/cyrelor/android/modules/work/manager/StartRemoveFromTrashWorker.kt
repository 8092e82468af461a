/*
 * Queues and runs background work that passes a record target, either one record id or all
 * records, to a RecordSelector. enqueue first cancels pending work that would conflict. It then
 * builds a one-time request that needs a network connection, tags it, and appends it to one unique
 * chain shared by every call. The record id travels in the input data only when one is given. When
 * WorkManager runs the request, doWork reads that id back, gets a selector from the injected
 * suspending factory and calls select with the matching target. Both success and failure end as
 * Result.success(), so a failure shows only in the log.
 */
package com.cyrelor.android.modules.work.manager

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker.Result
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.filesystem.RecordSelector
import com.cyrelor.android.modules.logger.di.Log
import java.time.Duration

/**
 * The factory is invoked on every doWork run, so each run gets its selector from a fresh call
 * rather than a stored instance.
 */
internal class StartRemoveFromTrashWorker(
    private val context: Context,
    private val params: WorkerParameters,
    private val startRemoveFromTrashUseCase: suspend () -> RecordSelector,
) : CoroutineWorker(context, params) {

    companion object {

        /**
         * Input-data key for the record id; doWork must read with the same key that
         * createInputData writes.
         */
        private const val START_REMOVE_FROM_TRASH_WORKER_INPUT_DATA_MUTABLE_RECORD_ID = "START_REMOVE_FROM_TRASH_WORKER_INPUT_DATA_MUTABLE_RECORD_ID"
        /**
         * Marks remove-all requests so that a later single-record enqueue can cancel them by tag.
         */
        private const val START_REMOVE_FROM_TRASH_IS_REMOVE_ALL_FROM_TRASH_TAG = "START_REMOVE_FROM_TRASH_IS_REMOVE_ALL_FROM_TRASH_TAG"
        private const val START_REMOVE_FROM_TRASH_WORKER_NAME = "START_REMOVE_FROM_TRASH_WORKER_NAME"
        /**
         * Only cancelled here, never enqueued in this file; it names the unique chain that
         * remove-all clears alongside its own.
         */
        private const val START_RESTORE_FROM_TRASH_WORKER_NAME = "START_RESTORE_FROM_TRASH_WORKER_NAME"

        /**
         * A null mutableRecordId means every record; a non-null one targets just that record.
         */
        fun enqueue(context: Context, mutableRecordId: String? = null) {
            Log.i("[FILE_OR_DIRECTORY_OPERATIONS] Enqueuing StartRemoveFromTrashWorker for mutableRecordId: $mutableRecordId")
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val workManager = WorkManager.getInstance(context)
            // Removing everything cancels pending remove and restore work;
            // removing a single record cancels a pending remove-all request.
            if (mutableRecordId == null) {
                workManager.cancelUniqueWork(START_REMOVE_FROM_TRASH_WORKER_NAME)
                workManager.cancelUniqueWork(START_RESTORE_FROM_TRASH_WORKER_NAME)
            } else {
                workManager.cancelAllWorkByTag(START_REMOVE_FROM_TRASH_IS_REMOVE_ALL_FROM_TRASH_TAG)
            }

            val startRemoveFromTrashWorkRequestBuilder = OneTimeWorkRequest.Builder(StartRemoveFromTrashWorker::class.java)
                .addTag("FILE_OPERATION_WORKER")
                .addTag("HIVE_WORKER")

            // A single-record request is tagged with its own id instead, so it is not caught by
            // the remove-all cancellation.
            if (mutableRecordId == null) {
                startRemoveFromTrashWorkRequestBuilder.addTag(START_REMOVE_FROM_TRASH_IS_REMOVE_ALL_FROM_TRASH_TAG)
            } else {
                startRemoveFromTrashWorkRequestBuilder.addTag(mutableRecordId)
            }

            // With LINEAR backoff, the delay grows by 10 seconds per attempt (10s, 20s, 30s), but
            // it applies only when the work asks to retry.
            startRemoveFromTrashWorkRequestBuilder
                .setBackoffCriteria(
                    BackoffPolicy.LINEAR,
                    Duration.ofSeconds(10),
                )
                .setConstraints(constraints)

            // With no input set for remove-all, getString in doWork returns null, and toResult
            // maps that to AllRecordsTarget.
            if (mutableRecordId != null) {
                startRemoveFromTrashWorkRequestBuilder.setInputData(
                    createInputData(mutableRecordId),
                )
            }

            val startRemoveFromTrashWorkRequest = startRemoveFromTrashWorkRequestBuilder.build()

            // APPEND_OR_REPLACE runs this request after the work already in the chain; for
            // example, enqueue("a") then enqueue("b") runs b after a. If the chain was cancelled
            // or failed, the new request starts a fresh chain instead.
            workManager.enqueueUniqueWork(
                START_REMOVE_FROM_TRASH_WORKER_NAME,
                ExistingWorkPolicy.APPEND_OR_REPLACE,
                startRemoveFromTrashWorkRequest,
            )
            Log.i("[FILE_OR_DIRECTORY_OPERATIONS] Completed enqueuing StartRemoveFromTrashWorker for mutableRecordId: $mutableRecordId")
        }

        private fun createInputData(mutableRecordId: String): Data =
            Data.Builder()
                .putString(START_REMOVE_FROM_TRASH_WORKER_INPUT_DATA_MUTABLE_RECORD_ID, mutableRecordId)
                .build()

        /**
         * A null id selects AllRecordsTarget; any other string, including an empty one, becomes a
         * Single target.
         */
        private fun toResult(mutableRecordId: String?): RecordSelector.RecordTarget {
            val result = if (mutableRecordId != null) {
                RecordSelector.RecordTarget.Single(mutableRecordId = mutableRecordId)
            } else {
                RecordSelector.RecordTarget.AllRecordsTarget
            }
            return result
        }

        /**
         * Wraps the caught throwable so that the log entry carries a type specific to this worker.
         */
        class RemoveFromTrashException(
            override val cause: Throwable? = null,
            override val message: String? = null,
        ) : Exception(message, cause)
    }

    override suspend fun doWork(): Result {
        val mutableRecordId = params.inputData
            .getString(START_REMOVE_FROM_TRASH_WORKER_INPUT_DATA_MUTABLE_RECORD_ID)

        // runCatching catches every Throwable raised by the factory call or by select.
        return runCatching {
            val removeFromTrashTask: suspend () -> RecordSelector = startRemoveFromTrashUseCase
            removeFromTrashTask.invoke().select(
                context,
                toResult(mutableRecordId),
            )
        }
            .onFailure {
                Log.e(
                    "[FILE_OR_DIRECTORY_OPERATIONS] Remove from trash failed.",
                    RemoveFromTrashException(it),
                )
            }
            .fold(
                onSuccess = { Result.success() },
                onFailure = { Result.success() },
            )
    }
}
