/*
 * Queues and runs a background job that restores a trashed file by its mutable record ID. The
 * companion's enqueue stores the ID in the work's input data and places the request under one
 * shared unique name. doWork later reads the ID back with the same key, gets a task from the
 * injected use case and calls its delete with that ID.
 */
package com.cyrelor.android.modules.work.manager

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.filesystem.DeleteFileTask
import com.cyrelor.android.modules.logger.di.Log
import java.time.Duration

/**
 * The suspending task factory is a constructor argument, so WorkManager's default reflection-based
 * factory, which only calls a (Context, WorkerParameters) constructor, cannot build this worker; a
 * custom factory must supply the lambda.
 */
class StartRestoreFromTrashWorker(
    private val context: Context,
    private val params: WorkerParameters,
    private val startRestoreFromTrashUseCase: suspend () -> DeleteFileTask,
) : CoroutineWorker(context, params) {
    companion object {
        /**
         * doWork passes the caught throwable positionally as the cause, so the message stays null.
         */
        class WrappedException(
            override val cause: Throwable? = null,
            override val message: String? = null,
        ) : Exception(message, cause)

        private const val START_RESTORE_FROM_TRASH_WORKER_INPUT_DATA_FILE_MUTABLE_RECORD_ID = "START_RESTORE_FROM_TRASH_WORKER_INPUT_DATA_FILE_MUTABLE_RECORD_ID"
        private const val START_RESTORE_FROM_TRASH_WORKER_NAME = "START_RESTORE_FROM_TRASH_WORKER_NAME"

        /**
         * The given string is stored under the key doWork reads, so the ID from enqueue reaches
         * the worker unchanged.
         */
        fun buildInputData(fileWithRevisionAndSignature: String) =
            Data.Builder()
                .putString(START_RESTORE_FROM_TRASH_WORKER_INPUT_DATA_FILE_MUTABLE_RECORD_ID, fileWithRevisionAndSignature)
                .build()

        fun enqueue(
            context: Context,
            mutableRecordId: String,
        ) {
            Log.i("[FILE_OR_DIRECTORY_OPERATIONS] Enqueuing StartRestoreFromTrashWorker for mutableRecordId: $mutableRecordId")
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            WorkManager.getInstance(context)
                .enqueueUniqueWork(
                    START_RESTORE_FROM_TRASH_WORKER_NAME,
                    ExistingWorkPolicy.APPEND_OR_REPLACE,
                    OneTimeWorkRequestBuilder<StartRestoreFromTrashWorker>()
                        .addTag(mutableRecordId)
                        .addTag("FILE_OPERATION_WORKER")
                        .addTag("HIVE_WORKER")
                        .setBackoffCriteria(BackoffPolicy.LINEAR, Duration.ofSeconds(10))
                        .setConstraints(constraints)
                        .setInputData(buildInputData(mutableRecordId))
                        .build(),
                )
            Log.i("[FILE_OR_DIRECTORY_OPERATIONS] Completed enqueuing StartRestoreFromTrashWorker for mutableRecordId: $mutableRecordId")
        }
    }

    override suspend fun doWork(): Result {
        val mutableRecordId =
            params.inputData.keyValueMap[START_RESTORE_FROM_TRASH_WORKER_INPUT_DATA_FILE_MUTABLE_RECORD_ID] as? String ?: return Result.failure()

        // Failures are only logged; the work still reports success.
        try {
            val task = startRestoreFromTrashUseCase()

            task.delete(context, mutableRecordId)
        } catch (throwable: Throwable) {
            val wrappedError = WrappedException(throwable)
            Log.e("[FILE_OR_DIRECTORY_OPERATIONS] Restore file from trash failed.", wrappedError)
        }

        return Result.success()
    }
}
