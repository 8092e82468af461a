/*
 * Creates a directory in the background. enqueue packs the directory and parent identifiers, the
 * name and the volume flag into the request's input data, and doWork unpacks them once a network
 * connection is available and hands them to the ConfigureAccountTask from the injected supplier.
 * The private key constants are the only link between the writer, createInputData, and the reader,
 * doWork, so both must change together. All requests share one unique work name, so creations run
 * in the order they were enqueued.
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
import app.filesystem.ConfigureAccountTask
import java.time.Duration

class StartDirectoryCreateWorker(
    private val context: Context,
    private val params: WorkerParameters,
    private val startDirectoryCreateUseCaseInternal: suspend () -> ConfigureAccountTask,
) : CoroutineWorker(
    context,
    params,
) {

    override suspend fun doWork(): Result {
        // Each value is read from the raw key map with a safe cast. A missing key or a value of
        // another type ends the work with failure, which WorkManager does not retry.
        val directoryMutableRecordId =
            (
                    params
                        .inputData
                        .keyValueMap
                        .get(INPUT_DATA_DIRECTORY_MUTABLE_RECORD_ID)
                            as? String
                    ) ?: return Result.failure()

        val directoryName =
            (
                    params
                        .inputData
                        .keyValueMap
                        .get(INPUT_DATA_DIRECTORY_NAME)
                            as? String
                    ) ?: return Result.failure()

        // putBoolean in createInputData stores a Boolean, which is why the cast to Boolean
        // succeeds here.
        val parentIsVolume =
            (
                    params
                        .inputData
                        .keyValueMap
                        .get(INPUT_DATA_PARENT_IS_VOLUME)
                            as? Boolean
                    ) ?: return Result.failure()

        val parentMutableRecordId =
            (
                    params
                        .inputData
                        .keyValueMap
                        .get(INPUT_DATA_PARENT_MUTABLE_RECORD_ID)
                            as? String
                    ) ?: return Result.failure()

        startDirectoryCreateUseCaseInternal().configure(
            context = context,
            directoryMutableRecordId = directoryMutableRecordId,
            directoryName = directoryName,
            parentIsVolume = parentIsVolume,
            parentMutableRecordId = parentMutableRecordId,
        )
        // Success is reported only after configure returns, and no output data is attached.
        return Result.success()
    }

    companion object {
        private const val INPUT_DATA_DIRECTORY_MUTABLE_RECORD_ID =
            "START_DIRECTORY_CREATE_WORKER_INPUT_DATA_DIRECTORY_MUTABLE_RECORD_ID"
        private const val INPUT_DATA_DIRECTORY_NAME =
            "START_DIRECTORY_CREATE_WORKER_INPUT_DATA_DIRECTORY_NAME"
        private const val INPUT_DATA_PARENT_IS_VOLUME =
            "START_DIRECTORY_CREATE_WORKER_INPUT_DATA_PARENT_IS_VOLUME"
        private const val INPUT_DATA_PARENT_MUTABLE_RECORD_ID =
            "START_DIRECTORY_CREATE_WORKER_INPUT_DATA_PARENT_MUTABLE_RECORD_ID"

        fun enqueue(
            context: Context,
            directoryMutableRecordId: String,
            directoryName: String,
            parentIsVolume: Boolean,
            parentMutableRecordId: String,
        ) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            val workManager = WorkManager.getInstance(context)
            val startDirectoryCreateWorkRequest = OneTimeWorkRequestBuilder<StartDirectoryCreateWorker>()
                .addTag(directoryMutableRecordId)
                .addTag("FILE_OPERATION_WORKER")
                .addTag("HIVE_WORKER")
                .setBackoffCriteria(
                    BackoffPolicy.LINEAR,
                    Duration.ofSeconds(10),
                )
                .setConstraints(constraints)
                .setInputData(
                    createInputData(
                        directoryMutableRecordId = directoryMutableRecordId,
                        directoryName = directoryName,
                        parentIsVolume = parentIsVolume,
                        parentMutableRecordId = parentMutableRecordId,
                    ),
                )
                .build()
            // APPEND_OR_REPLACE chains the new request after whatever is already under this shared
            // name. For example, B enqueued while A is pending runs after A finishes. If A has
            // failed or been cancelled, B replaces that chain instead of inheriting its failure.
            workManager.enqueueUniqueWork(
                "START_DIRECTORY_CREATE_WORKER_NAME",
                ExistingWorkPolicy.APPEND_OR_REPLACE,
                startDirectoryCreateWorkRequest,
            )
        }

        private fun createInputData(
            directoryMutableRecordId: String,
            directoryName: String,
            parentIsVolume: Boolean,
            parentMutableRecordId: String,
        ): Data {
            return Data.Builder()
                .putString(INPUT_DATA_DIRECTORY_MUTABLE_RECORD_ID, directoryMutableRecordId)
                .putString(INPUT_DATA_DIRECTORY_NAME, directoryName)
                .putBoolean(INPUT_DATA_PARENT_IS_VOLUME, parentIsVolume)
                .putString(INPUT_DATA_PARENT_MUTABLE_RECORD_ID, parentMutableRecordId)
                .build()
        }
    }
}
