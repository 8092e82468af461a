/*
 * Runs as a WorkManager coroutine job that reads one record id from its input data and passes it
 * to a file trash restorer. A missing id fails the job. Otherwise the restore either completes or
 * is logged, and the job reports success.
 */
package com.cyrelor.android.modules.work.manager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import dh.FileTrashRestorer
import ge.Logger
import hh.LogEntry
import mj.UseCase

/**
 * Worker to invoke [FileTrashRestorer] to asynchronously restore a file from the trash.
 */
internal class StartRestoreFileFromTrashWorker(
    private val context: Context,
    private val params: WorkerParameters,
    private val startRestoreFileFromTrashUseCase: UseCase<FileTrashRestorer>
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val fileMutableRecordId =
            params.inputData.getString(FILE_MUTABLE_RECORD_ID_KEY) ?: return Result.failure()

        return try {
            // Invoking the use case yields the restorer, and an exception from either step is
            // caught below.
            startRestoreFileFromTrashUseCase().restore(context, fileMutableRecordId)

            Result.success()
        } catch (e: Throwable) {
            Logger.error("Restore file from trash failed.", LogEntry(e, null, 2, 8))

            // Because success is returned here too, chained work still runs after a failed
            // restore.
            Result.success() // Failures are only logged; the work is not retried.
        }
    }

    companion object {

        private const val FILE_MUTABLE_RECORD_ID_KEY = "START_RESTORE_FILE_FROM_TRASH_WORKER_INPUT_DATA_FILE_MUTABLE_RECORD_ID"
    }
}
