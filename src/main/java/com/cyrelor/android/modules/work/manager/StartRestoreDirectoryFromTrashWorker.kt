/*
 * Runs as a WorkManager coroutine job that reads one record id from its input data and passes it
 * to a directory trash restorer. A missing id fails the job. Otherwise the restore either
 * completes or is logged, and the job reports success.
 */
package com.cyrelor.android.modules.work.manager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import dh.DirectoryTrashRestorer
import ge.Logger
import hh.LogEntry
import mj.UseCase

/**
 * Worker to invoke [DirectoryTrashRestorer] to asynchronously restore a directory from the trash.
 */
internal class StartRestoreDirectoryFromTrashWorker(
    private val context: Context,
    private val params: WorkerParameters,
    private val startRestoreDirectoryFromTrashUseCase: UseCase<DirectoryTrashRestorer>
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        // This id is the only input. Without it the job fails, and WorkManager also fails any work
        // chained after it.
        val fileMutableRecordId =
            params.inputData.getString(FILE_MUTABLE_RECORD_ID_KEY) ?: return Result.failure()

        return try {
            startRestoreDirectoryFromTrashUseCase().restore(
                context,
                fileMutableRecordId
            )

            Result.success()
        } catch (e: Throwable) {
            Logger.error("Restore directory from trash failed.", LogEntry(e, null, 2, 7))

            // Because success is returned here too, chained work still runs after a failed
            // restore.
            Result.success() // Failures are only logged; the work is not retried.
        }
    }

    companion object {

        private const val FILE_MUTABLE_RECORD_ID_KEY = "START_RESTORE_DIRECTORY_FROM_TRASH_WORKER_INPUT_DATA_FILE_MUTABLE_RECORD_ID"
    }
}
