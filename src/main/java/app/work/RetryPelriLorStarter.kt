/*
 * Retries photo backup uploads for a list of file record ids. Settings are read once through
 * ExpireTask. Each id is then resolved through ApplySettingsTask and FileSystemEntryInflater to a
 * loaded file entry, whose cloud asset identifier and remote id go to a photo backup upload
 * worker. Any id that cannot be resolved, or whose entry lacks a cloud asset identifier, throws
 * and stops the remaining ids.
 */
package app.work

import app.filesystem.FileSystemEntryInflater
import app.filesystem.ApplySettingsTask
import app.filesystem.ExpireTask
import app.filesystem3.FileEntryState
import app.logging.api.withTrace
import app.filesystem.withTrace
import android.content.Context
import app.result.unwrap
import com.cyrelor.android.modules.logger.di.Log
import com.cyrelor.android.modules.work.manager.pelrilor.PelriLorFileUploadWorker

internal class RetryPelriLorStarter(
    private val getInflatedFileSystemEntryAndAllDetailUseCase: suspend () -> ApplySettingsTask,
    private val getPelriLorSettingsUseCase: suspend () -> ExpireTask,
) : BatchUploader {
    override suspend fun uploadBatch(context: Context, files: List<FileRecordIdentifier>) = withTrace(
        invoking = "[PHOTO_BACKUP] Invoking Start Retry Photo Backup file upload use case.",
        success = "[PHOTO_BACKUP]  Retry Photo Backup file upload work started.",
        error = "[PHOTO_BACKUP] Failed to start Retry Photo Backup file upload work."
    ) {
        Log.v("[PHOTO_BACKUP] Retry Photo Backup file upload for fileMutableRecordIds: $files")
        // Read once before the loop, so every worker in the batch gets the same mobile-data
        // setting.
        val pelriLorSettings = getPelriLorSettingsUseCase().expire()
        files
            .forEach { fileSystemEntryId ->
                val operationResult = resolveRetryTarget(context, fileSystemEntryId)
                // The cast requires the unwrapped state to be LoadState; any other state throws
                // ClassCastException.
                val operationData = operationResult.unwrap() as FileEntryState.LoadState
                val assetCloudIdentifier: String = operationData.fileEntry.cloudAssetMetadata?.cloudAssetIdentifier
                    ?: throw IllegalStateException("Asset cloud identifier is null.")

                Log.v("[PHOTO_BACKUP] Retry Photo Backup for assetCloudIdentifier: $assetCloudIdentifier and fileMutableRecordId: ${operationData.fileEntry.remoteId}")
                PelriLorFileUploadWorker.enqueue(
                    context = context,
                    assetCloudIdentifier = assetCloudIdentifier,
                    fileMutableRecordId = operationData.fileEntry.remoteId,
                    useMobileData = pelriLorSettings?.mobileDataEnabled ?: false
                )
            }
    }

    /**
     * Calls applySettings with shouldInflateIfNeeded false and passes the result to
     * requireInflatedFileAndDetail; the factory is invoked again for each id.
     */
    private suspend fun resolveRetryTarget(context: Context, fileSystemEntryId: FileRecordIdentifier) =
        getInflatedFileSystemEntryAndAllDetailUseCase()
            .applySettings(
                context = context,
                shouldInflateIfNeeded = false,
                mutableRecordId = fileSystemEntryId,
            )
            .let { operationResult ->
                FileSystemEntryInflater.requireInflatedFileAndDetail(operationResult)
            }
}

/** A file's mutable record id. */
private typealias FileRecordIdentifier = String
