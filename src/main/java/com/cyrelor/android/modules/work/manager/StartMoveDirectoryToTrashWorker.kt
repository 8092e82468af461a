/*
 * Runs as a WorkManager coroutine job that reads four values from its input data and passes them
 * to a directory trash mover. A missing or wrongly typed value ends the job with failure before
 * the mover is reached. Once all four values are read, the move either completes or its exception
 * is logged, and the job reports success either way.
 */
package com.cyrelor.android.modules.work.manager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import dh.DirectoryTrashMover
import ge.Logger
import hh.LogEntry
import mj.UseCase

/**
 * Worker to invoke [DirectoryTrashMover] to asynchronously move a directory to the trash.
 */
internal class StartMoveDirectoryToTrashWorker(
    private val context: Context,
    private val params: WorkerParameters,
    private val startMoveDirectoryToTrashUseCase: UseCase<DirectoryTrashMover>
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val directoryMutableRecordId =
            params.inputData.getString(DIRECTORY_MUTABLE_RECORD_ID_KEY) ?: return Result.failure()
        val directoryName =
            params.inputData.getString(DIRECTORY_NAME_KEY) ?: return Result.failure()
        // This is read through keyValueMap because getBoolean needs a default and could not tell
        // an absent flag from false. An absent or non-Boolean value makes the cast yield null.
        val parentIsVolume =
            params.inputData.keyValueMap[PARENT_IS_VOLUME_KEY] as? Boolean ?: return Result.failure()
        val parentMutableRecordId =
            params.inputData.getString(PARENT_MUTABLE_RECORD_ID_KEY) ?: return Result.failure()

        return try {
            // Invoking the use case yields the mover, and an exception from either step is caught
            // below.
            startMoveDirectoryToTrashUseCase().move(
                context,
                directoryMutableRecordId,
                directoryName,
                parentIsVolume,
                parentMutableRecordId
            )

            Result.success()
        } catch (e: Throwable) {
            Logger.error("Move directory to trash failed.", LogEntry(e, null, 2, 2))

            // Because success is returned here too, WorkManager still runs any work chained after
            // this one.
            Result.success() // Failures are only logged; the work is not retried.
        }
    }

    companion object {

        /**
         * Callers that enqueue this worker must use these exact key strings. A mismatch shows up
         * only as a failed result.
         */
        private const val DIRECTORY_MUTABLE_RECORD_ID_KEY =
            "START_MOVE_DIRECTORY_TO_TRASH_WORKER_INPUT_DATA_DIRECTORY_MUTABLE_RECORD_ID"
        private const val DIRECTORY_NAME_KEY =
            "START_MOVE_DIRECTORY_TO_TRASH_WORKER_INPUT_DATA_DIRECTORY_NAME"
        private const val PARENT_IS_VOLUME_KEY =
            "START_MOVE_DIRECTORY_TO_TRASH_WORKER_INPUT_DATA_PARENT_IS_VOLUME"
        private const val PARENT_MUTABLE_RECORD_ID_KEY =
            "START_MOVE_DIRECTORY_TO_TRASH_WORKER_INPUT_DATA_PARENT_MUTABLE_RECORD_ID"
    }
}
