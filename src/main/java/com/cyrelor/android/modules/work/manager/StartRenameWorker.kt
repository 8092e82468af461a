/*
 * Queues and runs background work that renames one record. enqueue puts the record id and the new
 * name into input data and tags the request with the id. It requires a connection and appends the
 * request to one unique chain, so renames run one after another in call order. doWork reads both
 * values back and returns failure at once if either is missing. It then gets a DownloadFileTask
 * from the injected factory and calls download with the id and the new name. Errors are logged
 * wrapped in RenameException, and the work still ends as success.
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
import app.filesystem.DownloadFileTask
import com.cyrelor.android.modules.logger.di.Log
import java.time.Duration

internal class StartRenameWorker(
    private val context: Context,
    private val params: WorkerParameters,
    startRenameUseCaseInternal: suspend () -> DownloadFileTask,
) : CoroutineWorker(context, params) {

    /**
     * The constructor parameter is copied into this field, which doWork calls once per run.
     */
    private val startRenameUseCase: suspend () -> DownloadFileTask = startRenameUseCaseInternal

    companion object {

        private const val START_RENAME_WORKER_INPUT_DATA_MUTABLE_RECORD_ID = "START_RENAME_WORKER_INPUT_DATA_MUTABLE_RECORD_ID"
        private const val START_RENAME_WORKER_INPUT_DATA_NAME = "START_RENAME_WORKER_INPUT_DATA_NAME"
        private const val START_RENAME_WORKER_NAME = "START_RENAME_WORKER_NAME"

        /**
         * Unlike the remove worker, both the id and the name are required, so every request
         * carries full input data.
         */
        fun enqueue(
            context: Context,
            mutableRecordId: String,
            name: String,
        ) {
            Log.i(
                "[FILE_OR_DIRECTORY_OPERATIONS] Enqueuing StartRenameWorker for mutableRecordId: " +
                    mutableRecordId,
            )
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val workManager = WorkManager.getInstance(context)
            // The record-id tag groups this request with any other work tagged by the same id,
            // such as a single-record remove request.
            val startRenameWorkRequest = OneTimeWorkRequest.Builder(StartRenameWorker::class.java)
                .addTag(mutableRecordId)
                .addTag("FILE_OPERATION_WORKER")
                .addTag("HIVE_WORKER")
                .setBackoffCriteria(
                    BackoffPolicy.LINEAR,
                    Duration.ofSeconds(10),
                )
                .setConstraints(constraints)
                .setInputData(
                    createInputData(
                        mutableRecordId = mutableRecordId,
                        name = name,
                    ),
                )
                .build()

            // All renames share START_RENAME_WORKER_NAME, so a second rename waits until the first
            // finishes rather than running in parallel.
            workManager.enqueueUniqueWork(
                START_RENAME_WORKER_NAME,
                ExistingWorkPolicy.APPEND_OR_REPLACE,
                startRenameWorkRequest,
            )
            Log.i(
                "[FILE_OR_DIRECTORY_OPERATIONS] Completed enqueuing StartRenameWorker for mutableRecordId: " +
                    mutableRecordId,
            )
        }

        private fun createInputData(
            mutableRecordId: String,
            name: String,
        ): Data =
            Data.Builder()
                .putString(START_RENAME_WORKER_INPUT_DATA_MUTABLE_RECORD_ID, mutableRecordId)
                .putString(START_RENAME_WORKER_INPUT_DATA_NAME, name)
                .build()

        /**
         * Only wraps the caught throwable for the log entry in doWork; it is never thrown.
         */
        class RenameException(override val cause: Throwable) : Exception(cause)
    }

    /**
     * A missing id or name returns failure without calling the factory; this is the only path that
     * reports failure.
     */
    override suspend fun doWork(): Result {
        val mutableRecordId = params.inputData
            .getString(START_RENAME_WORKER_INPUT_DATA_MUTABLE_RECORD_ID)
            ?: return Result.failure()
        val name = params.inputData
            .getString(START_RENAME_WORKER_INPUT_DATA_NAME)
            ?: return Result.failure()

        return runCatching {
            // Named arguments tie mutableRecordId and newName to download; newName receives the
            // name value from the input data.
            startRenameUseCase.invoke().download(
                context = context,
                mutableRecordId = mutableRecordId,
                newName = name,
            )
        }
            .onFailure {
                Log.e("[FILE_OR_DIRECTORY_OPERATIONS] Rename failed.", RenameException(it))
            }
            .fold(
                onSuccess = { Result.success() },
                onFailure = { Result.success() },
            )
    }
}
