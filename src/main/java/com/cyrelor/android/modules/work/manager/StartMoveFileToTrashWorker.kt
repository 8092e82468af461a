/*
 * Runs as a WorkManager coroutine job that reads five values from its input data and passes them
 * to a file trash mover. A missing or wrongly typed value ends the job with failure before the
 * mover is reached. Once all values are read, the move either completes or its exception is
 * logged, and the job reports success either way.
 */
package com.cyrelor.android.modules.work.manager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import dh.FileTrashMover
import ge.Logger
import hh.LogEntry
import mj.UseCase

/**
 * Worker to invoke [FileTrashMover] to asynchronously move a file to the trash.
 */
internal class StartMoveFileToTrashWorker(
    private val context: Context,
    private val params: WorkerParameters,
    private val startMoveFileToTrashUseCase: UseCase<FileTrashMover>
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val fileMutableRecordId =
            params.inputData.getString(FILE_MUTABLE_RECORD_ID_KEY) ?: return Result.failure()
        val fileName =
            params.inputData.getString(FILE_NAME_KEY) ?: return Result.failure()
        // Data keeps the boxed type each value was stored with. A size put as an Int, say 42,
        // comes back as an Integer, so the Long cast yields null and the job fails.
        val fileSize =
            params.inputData.keyValueMap[FILE_SIZE_KEY] as? Long ?: return Result.failure()
        // keyValueMap is used because getBoolean would hide an absent flag behind its default
        // value.
        val parentIsVolume =
            params.inputData.keyValueMap[PARENT_IS_VOLUME_KEY] as? Boolean ?: return Result.failure()
        val parentMutableRecordId =
            params.inputData.getString(PARENT_MUTABLE_RECORD_ID_KEY) ?: return Result.failure()

        return try {
            // Invoking the use case yields the mover, and an exception from either step is caught
            // below.
            startMoveFileToTrashUseCase().move(
                context,
                fileMutableRecordId,
                fileName,
                fileSize,
                parentIsVolume,
                parentMutableRecordId
            )

            Result.success()
        } catch (e: Throwable) {
            Logger.error("Move file to trash failed.", LogEntry(e, null, 2, 3))

            // Because success is returned here too, WorkManager still runs any work chained after
            // this one.
            Result.success() // Failures are only logged; the work is not retried.
        }
    }

    companion object {

        private const val FILE_MUTABLE_RECORD_ID_KEY = "START_MOVE_FILE_TO_TRASH_WORKER_INPUT_DATA_FILE_MUTABLE_RECORD_ID"
        private const val FILE_NAME_KEY = "START_MOVE_FILE_TO_TRASH_WORKER_INPUT_DATA_FILE_NAME"
        private const val FILE_SIZE_KEY = "START_MOVE_FILE_TO_TRASH_WORKER_INPUT_DATA_FILE_SIZE"
        private const val PARENT_IS_VOLUME_KEY = "START_MOVE_FILE_TO_TRASH_WORKER_INPUT_DATA_PARENT_IS_VOLUME"
        private const val PARENT_MUTABLE_RECORD_ID_KEY = "START_MOVE_FILE_TO_TRASH_WORKER_INPUT_DATA_PARENT_MUTABLE_RECORD_ID"
    }
}
