/*
 * Runs a background job that moves one record, named by a string id, to trash through a RemoveTask
 * produced by an injected suspend factory. Callers use enqueue, which packs the id with inputData
 * and submits a one-time request that waits for a network connection; WorkManager later runs
 * doWork, which reads the id back under the same key. Every request shares one unique work name
 * with APPEND_OR_REPLACE, so trash moves run one after another in one chain, and a new request
 * starts a fresh chain if the earlier one failed or was cancelled.
 */
package com.cyrelor.android.modules.work.manager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker.Result
import androidx.work.NetworkType
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.filesystem.RemoveTask
import com.cyrelor.android.modules.logger.di.Log
import java.time.Duration

class StartMoveToTrashWorker(
    private val context: Context,
    private val params: WorkerParameters,
    private val startMoveToTrashUseCase: suspend () -> RemoveTask,
) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        // A missing key, or a value that is not a String, fails the work before the factory is
        // called.
        val inputData =
            params.inputData.keyValueMap[INPUT_DATA_KEY_START_MOVE_TO_TRASH_WORKER_MUTABLE_RECORD_ID] as? String
                ?: return Result.failure()

        // Failures are only logged; the worker still reports success.
        try {
            // The factory call sits inside the try, so an exception while building the RemoveTask
            // is logged the same way as one thrown by remove.
            val useCase = startMoveToTrashUseCase.invoke()
            useCase.remove(context, inputData)
        } catch (exception: Throwable) {
            val wrapperException = MoveFailureException(
                cause = exception,
            )
            Log.e("[FILE_OR_DIRECTORY_OPERATIONS] Move to trash failed.", wrapperException)
        }

        return Result.success()
    }

    companion object {
        internal const val INPUT_DATA_KEY_START_MOVE_TO_TRASH_WORKER_MUTABLE_RECORD_ID =
            "START_MOVE_TO_TRASH_WORKER_INPUT_DATA_MUTABLE_RECORD_ID"

        fun inputData(mutableRecordId: String): Data {
            val builder = Data.Builder()
            builder.putString(INPUT_DATA_KEY_START_MOVE_TO_TRASH_WORKER_MUTABLE_RECORD_ID, mutableRecordId)
            return builder.build()
        }

        /**
         * The record id is also added as a tag, so WorkManager tag queries or cancellation can
         * target this record's work.
         */
        fun enqueue(
            context: Context,
            mutableRecordId: String,
        ) {
            Log.i("[FILE_OR_DIRECTORY_OPERATIONS] Enqueuing StartMoveToTrashWorker for mutableRecordId: $mutableRecordId")

            val constraints: Constraints =
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()

            val workManager = WorkManager.getInstance(context)

            val startMoveWorkerRequest =
                OneTimeWorkRequest
                    .Builder(StartMoveToTrashWorker::class.java)
                    .addTag(mutableRecordId)
                    .addTag("FILE_OPERATION_WORKER")
                    .addTag("HIVE_WORKER")
                    .setBackoffCriteria(BackoffPolicy.LINEAR, Duration.ofSeconds(10))
                    .setConstraints(constraints)
                    .setInputData(inputData(mutableRecordId))
                    .build()

            workManager.enqueueUniqueWork(
                "START_MOVE_TO_TRASH_WORKER_NAME",
                ExistingWorkPolicy.APPEND_OR_REPLACE,
                startMoveWorkerRequest,
            )

            Log.i("[FILE_OR_DIRECTORY_OPERATIONS] Completed enqueuing StartMoveToTrashWorker for mutableRecordId: $mutableRecordId")
        }

        /**
         * Wraps the caught throwable as its cause so the error log carries the original stack;
         * message stays null here.
         */
        class MoveFailureException(
            override val cause: Throwable? = null,
            override val message: String? = null,
        ) : Exception(message, cause)
    }
}
