/*
 * Runs a background job that moves one file system entry, given by a numeric id, into a
 * destination that is either a volume or a directory, both named by a string record id. enqueue
 * stores the three values under fixed keys through inputData and submits a one-time request that
 * waits for a network connection. WorkManager later calls doWork, which reads the values back,
 * picks the destination type from the boolean and passes source and destination to the FileMover
 * from the injected suspend factory. All move requests share one unique work name with
 * APPEND_OR_REPLACE, so they run one at a time in one chain, and a new request starts a fresh
 * chain when the earlier one failed or was cancelled.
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
import app.filesystem.FileMover
import com.cyrelor.android.modules.logger.di.Log
import java.time.Duration

class StartMoveWorker(
    private val context: Context,
    private val params: WorkerParameters,
    private val startMoveUseCase: suspend () -> FileMover,
) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        // Each of the three reads returns failure when its key is absent or holds another type, so
        // a request missing any value ends before FileMover is touched.
        val destinationIsVolume =
            params.inputData.keyValueMap[INPUT_DATA_KEY_START_MOVE_WORKER_DESTINATION_IS_VOLUME] as? Boolean
                ?: return Result.failure()
        val destinationMutableRecordId =
            params.inputData.keyValueMap[INPUT_DATA_KEY_START_MOVE_WORKER_DESTINATION_MUTABLE_RECORD_ID] as? String
                ?: return Result.failure()
        // Read as Long because inputData writes it with putLong; a value stored with putInt would
        // be an Int and fail this cast.
        val sourceFileSystemEntryId =
            params.inputData.keyValueMap[INPUT_DATA_KEY_START_MOVE_WORKER_SOURCE_FILE_SYSTEM_ENTRY_ID] as? Long
                ?: return Result.failure()

        // Failures are only logged; the worker still reports success.
        try {
            // The factory call is inside the try, so an error while building the FileMover is
            // logged like one from moveEntry.
            val useCase = startMoveUseCase.invoke()
            // For example, true with id "v1" yields VolumeDestination("v1"), and false yields
            // DirectoryDestination("v1"); the same id is used either way.
            val destination =
                if (destinationIsVolume) {
                    FileMover.Destination.VolumeDestination(
                        destinationMutableRecordId,
                    )
                } else {
                    FileMover.Destination.DirectoryDestination(
                        destinationMutableRecordId,
                    )
                }
            val source = FileMover.Source(sourceFileSystemEntryId)
            useCase.moveEntry(
                context,
                FileMover.MoveParameters(
                    destination,
                    source,
                ),
            )
        } catch (exception: Throwable) {
            val wrapperException = MoveFailureException(
                cause = exception,
            )
            Log.e("[FILE_OR_DIRECTORY_OPERATIONS] Move failed.", wrapperException)
        }

        return Result.success()
    }

    companion object {
        /**
         * These keys link inputData, which writes them, to doWork, which reads them; renaming one
         * on a single side makes doWork fail.
         */
        internal const val INPUT_DATA_KEY_START_MOVE_WORKER_DESTINATION_IS_VOLUME =
            "START_MOVE_WORKER_INPUT_DATA_DESTINATION_IS_VOLUME"
        internal const val INPUT_DATA_KEY_START_MOVE_WORKER_DESTINATION_MUTABLE_RECORD_ID =
            "START_MOVE_WORKER_INPUT_DATA_DESTINATION_MUTABLE_RECORD_ID"
        internal const val INPUT_DATA_KEY_START_MOVE_WORKER_SOURCE_FILE_SYSTEM_ENTRY_ID =
            "START_MOVE_WORKER_INPUT_DATA_SOURCE_FILE_SYSTEM_ENTRY_ID"

        /**
         * The typed puts match the casts in doWork: Boolean, String and Long.
         */
        fun inputData(
            destinationIsVolume: Boolean,
            destinationMutableRecordId: String,
            sourceFileSystemEntryId: Long,
        ): Data {
            val builder = Data.Builder()
            builder.putBoolean(INPUT_DATA_KEY_START_MOVE_WORKER_DESTINATION_IS_VOLUME, destinationIsVolume)
            builder.putString(INPUT_DATA_KEY_START_MOVE_WORKER_DESTINATION_MUTABLE_RECORD_ID, destinationMutableRecordId)
            builder.putLong(INPUT_DATA_KEY_START_MOVE_WORKER_SOURCE_FILE_SYSTEM_ENTRY_ID, sourceFileSystemEntryId)
            return builder.build()
        }

        fun enqueue(
            context: Context,
            destinationIsVolume: Boolean,
            destinationMutableRecordId: String,
            sourceFileSystemEntryId: Long,
        ) {
            Log.i("[FILE_OR_DIRECTORY_OPERATIONS] Enqueuing StartMoveWorker for sourceFileSystemEntryId: $sourceFileSystemEntryId to destinationMutableRecordId: $destinationMutableRecordId")

            val constraints: Constraints =
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()

            val workManager = WorkManager.getInstance(context)

            // The source id becomes a tag as text, for example 42 becomes "42", so this entry's
            // work can be found or cancelled by tag.
            val startMoveWorkerRequest =
                OneTimeWorkRequest
                    .Builder(StartMoveWorker::class.java)
                    .addTag(sourceFileSystemEntryId.toString())
                    .addTag("FILE_OPERATION_WORKER")
                    .addTag("HIVE_WORKER")
                    .setBackoffCriteria(BackoffPolicy.LINEAR, Duration.ofSeconds(10))
                    .setConstraints(constraints)
                    .setInputData(inputData(destinationIsVolume, destinationMutableRecordId, sourceFileSystemEntryId))
                    .build()

            // This unique name differs from the trash worker's, so moves and trash moves form
            // separate chains that do not wait on each other.
            workManager.enqueueUniqueWork(
                "START_MOVE_WORKER_NAME",
                ExistingWorkPolicy.APPEND_OR_REPLACE,
                startMoveWorkerRequest,
            )

            Log.i("[FILE_OR_DIRECTORY_OPERATIONS] Completed enqueuing StartMoveWorker for sourceFileSystemEntryId: $sourceFileSystemEntryId to destinationMutableRecordId: $destinationMutableRecordId")
        }

        /**
         * Carries the caught throwable as its cause so the log keeps the original stack; message
         * stays null here.
         */
        class MoveFailureException(
            override val cause: Throwable? = null,
            override val message: String? = null,
        ) : Exception(message, cause)
    }
}
