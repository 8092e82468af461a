/*
 * Builds backup uploads for every photo that is not yet backed up, one run at a time per instance.
 * schedule takes the mutex and runs scheduleAllPhotos. That method checks the settings and the
 * media permission, reads the backup folder, refreshes it and reads it again. It gathers the
 * content hashes already uploaded or already queued in WorkManager. It then hashes each photo in
 * batches of 100 and hands the unclaimed ones to makeFilesOnlineOnly, reporting each success
 * through onScheduled.
 */
package app.pelrilor

import android.content.Context
import android.net.Uri
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.filesystem.BootTask as DeletePelriLorSettingsUseCase
import app.filesystem.FileOperations
import app.filesystem.ApplySettingsTask as GetInflatedFileSystemEntryAndAllDetailUseCase
import app.filesystem.ExpireTask as GetPelriLorSettingsUseCase
import app.filesystem.FileOperations.FileListResult.Failure as NotEnoughSpace
import app.filesystem.ScheduleRetryTask as RefreshDirectoryUseCase
import app.logging.api.withTrace
import app.permission2.PermissionType
import app.permission2.Permissions
import app.result.getValueOrNull as getOrNull
import app.util.pmap
import app.filesystem3.CloudAssetMetadata
import app.filesystem3.Item
import app.filesystem3.Item.FileItem.SizedFileItem.LocalSizedFileItem as FileSystemEntry
import app.filesystem3.PelriLorEntry
import app.filesystem3.RemoteId
import com.cyrelor.android.modules.logger.di.Log
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.security.MessageDigest
import java.util.UUID
import kotlin.coroutines.coroutineContext
import kotlin.time.DurationUnit

class PelriLorScheduler(
    private val deletePelriLorSettingsUseCase: suspend () -> DeletePelriLorSettingsUseCase,
    private val getInflatedFileSystemEntryAndAllDetailUseCase: suspend () -> GetInflatedFileSystemEntryAndAllDetailUseCase,
    private val getPelriLorSettingsUseCase: suspend () -> GetPelriLorSettingsUseCase,
    private val getPhotosToBackupUseCase: suspend () -> GetPhotosToBackupUseCase,
    private val prepareFilesForUploadUseCase: suspend () -> FileOperations,
    private val refreshDirectoryUseCase: suspend () -> RefreshDirectoryUseCase,
) : Scheduler {

    companion object

    /**
     * Holds back a second schedule call on this instance until the first finishes, so two runs
     * never scan and claim the same photos together.
     */
    private val mutex = Mutex()
    /**
     * Made once per instance, not per run, so every log line from this scheduler carries the same
     * id across calls.
     */
    private val uuid = UUID.randomUUID()

    override suspend fun schedule(
        context: Context,
        onScheduled: (PelriLorEntry, FileSystemEntry) -> Unit,
    ): Result<Unit> {
        return mutex.withLock {
            scheduleAllPhotos(context, onScheduled)
        }
    }

    private suspend fun scheduleAllPhotos(
        context: Context,
        onScheduled: (PelriLorEntry, FileSystemEntry) -> Unit,
    ): Result<Unit> = withTrace(
        "[PHOTO_BACKUP] Starting scheduling photos for backup (UUID: $uuid)...",
        "[PHOTO_BACKUP] SCompleted scheduling photos for backup (UUID: $uuid).",
        "[PHOTO_BACKUP] SFailed scheduling photos for backup (UUID: $uuid)."
    ) {

        // A null entry or a disabled flag ends the run with a failure before any permission or
        // folder work.
        val pelriLorEntry = getPelriLorSettingsUseCase().expire()

        if (pelriLorEntry == null || !pelriLorEntry.pelriLorEnabled) {
            Log.w("[PHOTO_BACKUP] Photo backup is not enabled, terminating scheduling photos for backup (UUID: $uuid).")
            return@withTrace Result.failure(
                IllegalStateException("Photo backup is not enabled (UUID: $uuid).")
            )
        }

        // Check if permissions are granted
        if (!Permissions.isGranted(PermissionType.READ_EXTERNAL_MEDIA, context)) {
            // When media read permission is missing, boot is called on
            // deletePelriLorSettingsUseCase's result before the run fails.
            deletePelriLorSettingsUseCase.invoke().boot(context)
            Log.w("[PHOTO_BACKUP] Media permissions revoked, terminating scheduling photos for backup (UUID: $uuid).")
            return@withTrace Result.failure(
                IllegalStateException("Media permissions revoked (UUID: $uuid).")
            )
        }

        // Refresh current photo backup state
        val pelriLorDirectoryInflatedFileSystemEntryAndAllDetailResult =
            getInflatedFileSystemEntryAndAllDetailUseCase.invoke()
                .applySettings(context, false, pelriLorEntry.directoryRemoteId)
        val pelriLorDirectoryFileEntryState =
            pelriLorDirectoryInflatedFileSystemEntryAndAllDetailResult.getOrNull()

        // A folder that can't be read also triggers boot and a failure.
        if (pelriLorDirectoryFileEntryState == null) {
            deletePelriLorSettingsUseCase.invoke().boot(context)
            Log.w("[PHOTO_BACKUP] Photo backup directory no longer exists, terminating scheduling photos for backup (UUID: $uuid).")

            return@withTrace Result.failure(
                IllegalStateException("Failed to get photo backup directory system entry (UUID: $uuid).")
            )
        }

        Log.i("[PHOTO_BACKUP] Refreshing photo backup directory before scheduling photos for backup (UUID: $uuid)...")

        // The folder is read a second time after this call; that later read must be a FolderItem,
        // and if it is not, the run fails without calling boot.
        refreshDirectoryUseCase.invoke().schedule(context, pelriLorDirectoryFileEntryState.fileSystemEntry.id)

        val pelriLorDirectory = getInflatedFileSystemEntryAndAllDetailUseCase.invoke().applySettings(context, false, pelriLorEntry.directoryRemoteId).getOrNull()?.fileSystemEntry as? Item.FolderItem
            ?: return@withTrace Result.failure(
                IllegalStateException("Failed to get photo backup directory after refresh (UUID: $uuid).")
            )

        Log.i("[PHOTO_BACKUP] Completed refreshing photo backup directory before scheduling photos for backup (UUID: $uuid).")

        // Get already uploaded photos (by cloudAssetIdentifier) from file system entry
        val alreadyUploaded = pelriLorDirectory.cloudAssetMetadata.orEmpty()
            .map { it.cloudAssetIdentifier }
            .toSet()

        Log.i("[PHOTO_BACKUP] Found ${alreadyUploaded.size} already uploaded photos (UUID: $uuid)")

        // Get already scheduled photos (by cloudAssetIdentifier) from current workers
        val alreadyScheduled = WorkManager.getInstance(context)
            .getWorkInfosByTag("PHOTO_BACKUP_FILE_UPLOAD_WORKER_TAG")
            .get()
            .filter { !it.state.isFinished || it.state == WorkInfo.State.SUCCEEDED }
            .mapNotNull { workInfo ->
                workInfo.tags.firstOrNull {
                    it.startsWith("PHOTO_BACKUP_FILE_UPLOAD_WORKER_ASSET_CLOUD_IDENTIFIER_TAG_")
                }
                    ?.removePrefix("PHOTO_BACKUP_FILE_UPLOAD_WORKER_ASSET_CLOUD_IDENTIFIER_TAG_")
            }
            .toMutableSet()


        Log.i("[PHOTO_BACKUP] Found ${alreadyScheduled.size} already scheduled photos (UUID: $uuid)")

        val photos = getPhotosToBackupUseCase().getPhotos(context)
        Log.i("[PHOTO_BACKUP] Found total ${photos.size} photos to consider for backup (UUID: $uuid)")

        var processed = 0
        var scheduled = 0
        var start = System.currentTimeMillis()

        // With 250 photos the batches hold 100, 100 and 50. processed is raised before each batch,
        // so the first log reads 100/250.
        photos.chunked(100).forEach { batch ->

            processed += batch.size

            coroutineContext.ensureActive() // Check for cancellation

            Log.i("[PHOTO_BACKUP] Processing batch ${processed}/${photos.size} (UUID: $uuid)")

            val batchStart = System.currentTimeMillis()
            // Each photo yields its hash when scheduled, or null when skipped or failed;
            // filterNotNull then leaves only the scheduled ones for the count.
            val batchResults = batch.pmap { photo ->

                coroutineContext.ensureActive()

                val contentHash = hashFileContent(context, photo.contentUri)

                // Skip photos already uploaded or already claimed by another worker
                synchronized(alreadyScheduled) {
                    if (contentHash in alreadyUploaded || contentHash in alreadyScheduled) {
                        return@pmap null
                    }
                    alreadyScheduled.add(contentHash)
                }

                val cloudAssetMetadata = CloudAssetMetadata(
                    cloudAssetIdentifier = contentHash,
                    fileExtension = photo.displayName.substringAfterLast('.'),
                    fileSize = photo.sizeInBytes,
                    fileType = photo.getMediaType(),
                    creationTimestampEpochSeconds = photo.dateTaken.toDouble(DurationUnit.SECONDS),
                    location = photo.getLocation(context)?.let {
                        // The first element of the location is used as latitude and the second as
                        // longitude.
                        CloudAssetMetadata.Location(
                            latitude = it[0],
                            longitude = it[1],
                        )
                    },
                )


                val fileInfo =
                    FileOperations.FileInfo(
                        cloudAssetMetadata = cloudAssetMetadata,
                        name = photo.displayName,
                        sizeInBytes = photo.sizeInBytes,
                        uri = photo.contentUri,
                    )

                try {
                    val fileOperation = prepareFilesForUploadUseCase()

                    // Only one file is passed per call, so first() below is the entry for this
                    // photo.
                    val fileOperationResponse = fileOperation.makeFilesOnlineOnly(
                        context = context,
                        files = listOf(fileInfo),
                        parentId = RemoteId.Entry.Directory(pelriLorEntry.directoryRemoteId),
                        cacheFiles = false
                    )

                    when (fileOperationResponse) {
                        is FileOperations.FileListResult.FileListSuccess -> onScheduled(
                            pelriLorEntry,
                            fileOperationResponse.fileSystemEntries.first()
                        )

                        is NotEnoughSpace -> {
                            Log.e("[PHOTO_BACKUP] Not enough space locally for $contentHash (UUID: $uuid)")
                            // error throws IllegalStateException, which the catch below handles
                            // like any other failure.
                            error("Not enough space locally")
                        }
                    }

                    // Yielding the hash marks this photo as scheduled for the batch count.
                    contentHash

                } catch (e: Exception) {

                    // Releasing the claim lets a later run, or another photo with the same hash,
                    // try again. The photo is then counted as not scheduled.
                    synchronized(alreadyScheduled) {
                        alreadyScheduled.remove(contentHash)
                    }

                    Log.e("[PHOTO_BACKUP] Failed to schedule $contentHash: ${e.message} (UUID: $uuid)")

                    null
                }
            }.filterNotNull()

            // With a batch of 100 where 40 are skipped and 2 fail, 58 is added here.
            scheduled += batchResults.size

            Log.i(
                "[PHOTO_BACKUP] Batch complete: " +
                        "processed ${batch.size}, " +
                        "scheduled ${batchResults.size} photos " +
                        "(total: $scheduled/$processed), " +
                        "batch took ${(System.currentTimeMillis() - batchStart) / 1000.0} s " +
                        "(UUID: $uuid)"
            )
        }

        Log.i(
            "[PHOTO_BACKUP] Completed scheduling all photos: " +
                    "processed ${photos.size}, " +
                    "scheduled $scheduled, total execution time: " +
                    "${(System.currentTimeMillis() - start) / 1000.0} s " +
                    "(UUID: $uuid)"
        )

        // The run succeeds even when some photos failed or were skipped. Those appear only in the
        // logs and counts.
        Result.success(Unit)
    }

    // Helper function to hash file content
    private fun hashFileContent(context: Context, uri: Uri): String {
        val digest = MessageDigest.getInstance("SHA-1")
        val buffer = ByteArray(1024)
        context.contentResolver.openInputStream(uri)?.use { input ->
            var bytesRead: Int
            while (input.read(buffer).also { bytesRead = it } != -1) {
                digest.update(buffer, 0, bytesRead)
            }
        }
        val hashBytes = digest.digest()
        // SHA-1 gives 20 bytes, so the result is 40 lowercase hex characters.
        return hashBytes.joinToString("") { formatByteAsHex(it) }

    }

    /**
     * For a Byte, the x conversion adds 256 to negative values, so -1 becomes "ff" and 10 becomes
     * "0a", always two characters.
     */
    private fun formatByteAsHex(byte: Byte): String = "%02x".format(byte)

}
