/*
 * Enables a backup feature in one background job. enqueue packs the parent ID, the new directory's
 * ID and its name into input data, and doWork reads them back, creates the directory remotely
 * under the parent, passes the directory ID to the lookup task, then enqueues the scheduler
 * worker. Each step starts only after the one before it returns, because an exception leaves
 * doWork before the later steps run. The companion also forwards stopping and scheduling to
 * PhotoBackupWorkers.
 */
package com.cyrelor.android.modules.work.manager.pelrilor

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.filesystem.ConfigureAccountTask
import app.filesystem.LookupTask
import workers.PhotoBackupWorkers
import com.cyrelor.android.modules.logger.di.Log

class EnablePelriLorWorker(
    private val context: Context,
    private val params: WorkerParameters,
    private val setPelriLorDirectoryMutableRecordIdInUserProfileUseCase: suspend () -> LookupTask,
    private val startDirectoryCreateUseCaseInternal: suspend () -> ConfigureAccountTask,
) : CoroutineWorker(context, params) {
    companion object {
        private const val ENABLE_PHOTO_BACKUP_WORKER_NAME = "ENABLE_PHOTO_BACKUP_WORKER_NAME"
        private const val ENABLE_PHOTO_BACKUP_WORKER_TAG = "ENABLE_PHOTO_BACKUP_WORKER_TAG"

        /**
         * These keys are private, so only enqueue in this class can build input data that doWork
         * accepts.
         */
        private const val ENABLE_PHOTO_BACKUP_WORKER_INPUT_DATA_DIRECTORY_NAME = "ENABLE_PHOTO_BACKUP_WORKER_INPUT_DATA_DIRECTORY_NAME"
        private const val ENABLE_PHOTO_BACKUP_WORKER_INPUT_DATA_DIRECTORY_MUTABLE_RECORD_ID = "ENABLE_PHOTO_BACKUP_WORKER_INPUT_DATA_DIRECTORY_MUTABLE_RECORD_ID"
        private const val ENABLE_PHOTO_BACKUP_WORKER_INPUT_DATA_PARENT_MUTABLE_RECORD_ID = "ENABLE_PHOTO_BACKUP_WORKER_INPUT_DATA_PARENT_MUTABLE_RECORD_ID"

        fun enqueue(
            context: Context,
            parentMutableRecordId: String,
            pelriLorDirectoryMutableRecordId: String,
            pelriLorDirectoryName: String,
        ) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val inputData =
                Data.Builder()
                    .putString(ENABLE_PHOTO_BACKUP_WORKER_INPUT_DATA_DIRECTORY_MUTABLE_RECORD_ID, pelriLorDirectoryMutableRecordId)
                    .putString(ENABLE_PHOTO_BACKUP_WORKER_INPUT_DATA_DIRECTORY_NAME, pelriLorDirectoryName)
                    .putString(ENABLE_PHOTO_BACKUP_WORKER_INPUT_DATA_PARENT_MUTABLE_RECORD_ID, parentMutableRecordId)
                    .build()

            WorkManager.getInstance(context)
                .enqueueUniqueWork(
                    ENABLE_PHOTO_BACKUP_WORKER_NAME,
                    ExistingWorkPolicy.KEEP,
                    OneTimeWorkRequestBuilder<EnablePelriLorWorker>()
                        .addTag(ENABLE_PHOTO_BACKUP_WORKER_TAG)
                        .addTag("HIVE_WORKER")
                        .setConstraints(constraints)
                        .setInputData(inputData)
                        .build(),
                )
        }

        fun stopWork(context: Context) {
            PhotoBackupWorkers.cancelBackupWork(context)
        }

        fun startScheduler(
            context: Context,
        ) {
            PhotoBackupWorkers.schedule(context)
        }
    }

    override suspend fun doWork(): Result {
        Log.i("[PHOTO_BACKUP] Enabling Photo Backup...")
        // If any of the three values is missing or not a string, the work fails before any remote
        // call is made.
        val parentId =
            params.inputData.keyValueMap[ENABLE_PHOTO_BACKUP_WORKER_INPUT_DATA_PARENT_MUTABLE_RECORD_ID] as? String
                ?: return Result.failure()

        val directoryId =
            params.inputData.keyValueMap[ENABLE_PHOTO_BACKUP_WORKER_INPUT_DATA_DIRECTORY_MUTABLE_RECORD_ID] as? String
                ?: return Result.failure()

        val directoryName =
            params.inputData.keyValueMap[ENABLE_PHOTO_BACKUP_WORKER_INPUT_DATA_DIRECTORY_NAME] as? String
                ?: return Result.failure()

        val createDirectoryTask = startDirectoryCreateUseCaseInternal()
        // parentIsVolume is always true here, so the parent ID given to enqueue is passed on as a
        // volume. The directory ID comes from the caller rather than being generated in this
        // method.
        createDirectoryTask.configure(
            context = context,
            directoryMutableRecordId = directoryId,
            directoryName = directoryName,
            parentIsVolume = true,
            parentMutableRecordId = parentId,
        )
        Log.i("[PHOTO_BACKUP] Photo Backup directory created remotely.")

        // This runs only after configure has returned for the same directoryId. The same ID is
        // then handed to lookup.
        val setPelriLorDirectoryTask = setPelriLorDirectoryMutableRecordIdInUserProfileUseCase()
        setPelriLorDirectoryTask.lookup(directoryId)

        Log.i("[PHOTO_BACKUP] Photo Backup directory saved to user profile.")

        // The scheduler is enqueued last, after both steps above have completed. If either step
        // throws, this worker never starts the scheduler.
        PelriLorSchedulerWorker.enqueue(context)
        Log.i("[PHOTO_BACKUP] Photo Backup Scheduler worker started.")

        return Result.success()
    }
}
