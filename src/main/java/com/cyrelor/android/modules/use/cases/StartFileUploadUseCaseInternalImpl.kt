/*
 * Uploads one local file and attaches it to its parent folder or volume. enqueue checks that the
 * entry is sized and not already uploaded, then runs the upload inside the chunker's upload
 * wrapper, where the space check comes before uploadFile. uploadFile reads the local copy in
 * batches of chunks, which a ChunkListCollector turns into uploaded blocks and chunk records in a
 * shared concurrent map. It then stores the file DAG, the thumbnail, the file record and the
 * rebuilt parent record. enqueue sorts failures into network, storage-full, already-uploaded and
 * other cases, and rethrows every one of them.
 */
package com.cyrelor.android.modules.use.cases

import android.content.Context
import android.net.Uri
import app.account2.FileSystemEntryRepository
import app.block.repository.BlockRemoteRepository
import app.crypto.BytesTransformer
import app.crypto.hashId
import app.dag.DagRepository
import app.event.AnalyticsEventTracker
import app.event.Event
import app.event.FileOperationMethod
import app.filesystem.EnqueueTask
import app.filesystem.GetRemainingSpaceUseCase
import app.filesystem3.BackgroundWorkEntity
import app.filesystem3.BlockRef
import app.filesystem3.CloudAssetMetadata
import app.filesystem3.Dag2
import app.filesystem3.DriveId
import app.filesystem3.RecordEntry as DagEntry
import app.filesystem3.EntryContext
import app.filesystem3.FileEntryState
import app.filesystem3.Item as MutableRecordItem
import app.filesystem3.MutableRecord2.SizedMutableRecord.MetadataMutableRecord.ItemMutableRecord.ChunkMutableRecord
import app.filesystem3.MutableRecord2.SizedMutableRecord.MetadataMutableRecord.ItemMutableRecord.FileMutableRecord
import app.filesystem3.MutableRecord2.SizedMutableRecord.MetadataMutableRecord
import app.filesystem3.encryptDirectory
import app.filesystem3.encryptRecord
import app.filesystem.withTrace
import app.result.isNetworkFailure
import app.result.unwrap
import app.scope.ScopeHolder
import app.sync2.MutableRecordRepository
import app.upload.chunker.UploadChunker
import com.cyrelor.android.modules.logger.di.Log
import java.io.ByteArrayOutputStream
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import time.stamp.TimestampProvider

/**
 * Every dependency is a suspend factory that is called again at each use. With the default
 * performance lambda, each performance() call builds a new DefaultPerformance, so enqueue,
 * uploadFile and uploadBlockData each work with their own instance.
 */
class StartFileUploadUseCaseInternalImpl(
    private val analytics: suspend () -> AnalyticsEventTracker,
    private val blockRepository: suspend () -> BlockRemoteRepository,
    private val cryptography: suspend () -> BytesTransformer,
    private val dagRepository: suspend () -> DagRepository,
    private val fileSystemEntryRepository: suspend () -> FileSystemEntryRepository,
    private val performance: suspend () -> UploadChunker = { DefaultPerformance() },
    private val getParentReferenceIdMappingUseCase: suspend () -> GetParentReferenceIdMappingUseCase,
    private val getRemainingSpaceUseCase: suspend () -> GetRemainingSpaceUseCase,
    private val mutableRecordRepository: suspend () -> MutableRecordRepository,
    private val readKeyLocalDataSource: suspend () -> ReadKeyLocalDataSource,
    private val refreshAccountUseCase: suspend () -> RefreshAccountUseCase,
    private val timeProvider: suspend () -> TimestampProvider,
) : EnqueueTask {
    // The progress callback is passed through to uploadFile, which reports a final 1f only after
    // the records are saved.
    override suspend fun enqueue(
        context: Context,
        file: FileEntryState.LoadState,
        method: FileOperationMethod,
        progress: suspend (Float) -> Unit
    ) {
        withTrace(
            message = "[FILE_OPERATION] Starting file upload for file with mutable record Id ${file.fileEntry.remoteId}.",
            successMessage = "[FILE_OPERATION] Completed file upload for file with mutable record Id ${file.fileEntry.remoteId}.",
            failure = "[FILE_OPERATION] File upload failed for file with mutable record Id ${file.fileEntry.remoteId}.",
        ) {
            // The start time is read only to compute the failure duration reported to analytics in
            // the last catch branch.
            val start = timeProvider().timestampMillis()
            try {
                // The identifier falls back to remoteId when there is no cloud asset metadata; it
                // is used only in logs and in the remaining-space message.
                val fileId = file.fileEntry.cloudAssetMetadata?.cloudAssetIdentifier ?: file.fileEntry.remoteId
                Log.i(
                    "[FILE_OPERATION] Starting file upload with mutable record Id ${file.fileEntry.remoteId} and file log identifier $fileId"
                )
                // Ensure we have a sized file
                val sizedFile = file.fileEntry as? MutableRecordItem.FileItem.SizedFileItem
                    ?: throw IllegalStateException("Cannot start file upload because the file with is not inflated.")

                // A missing background-work row (null) lets the upload go on; only a SUCCESS
                // status stops it.
                val existingTask = fileSystemEntryRepository().getBackgroundWork(sizedFile.remoteId)
                if (existingTask?.status == BackgroundWorkEntity.BackgroundWorkStatus.SUCCESS) {
                    Log.w("[FILE_OPERATION] File ${sizedFile.remoteId} was already uploaded successfully, skipping upload.")
                    val exception = Throwable("File ${sizedFile.remoteId} was already uploaded successfully, skipping upload.")
                    // This exception is caught below, where it is logged but the entry is not
                    // marked failed, so the earlier success stands; it is still rethrown.
                    throw FileAlreadyUploadedException(exception)
                }

                Log.i("[FILE_OPERATION] File $fileId reported size is ${sizedFile.sizeInBytes} bytes.")

                val performance = performance()

                // Inside the block the space check runs before uploadFile, so a file larger than
                // the remaining space fails with StorageFullException before any chunk is read.
                performance.upload(
                    remoteId = sizedFile.remoteId,
                    sizeInBytes = sizedFile.sizeInBytes,
                ) {
                    validateRemainingSpace(
                        fileName = fileId,
                        fileSize = sizedFile.sizeInBytes
                    )
                    uploadFile(context, file, sizedFile, progress)
                }

                Log.i("[FILE_OPERATION] Completed upload for file with mutable record Id ${sizedFile.remoteId} and cloud asset identifier $fileId")
            } catch (throwable: Throwable) {
                Log.e("[FILE_OPERATION] File upload failed for file ${file.fileEntry.remoteId}.", throwable)
                // The branches are tried in order and only the first match runs; network failures
                // are tested before the exception types.
                when {
                    // This branch rethrows at once, so the closing log line below is skipped for
                    // network failures.
                    throwable.isNetworkFailure() -> {
                        Log.v("[FILE_OPERATION] File upload failed due to network issue - UnknownHostException - for file ${file.fileEntry.remoteId}.", throwable)
                        fileSystemEntryRepository().markUploadFailed(file.fileEntry.remoteId)
                        throw throwable
                    }

                    // A full storage marks the entry failed and logs the wrapped cause, but sends
                    // no failure analytics; validateRemainingSpace has already tracked
                    // StorageFullPrompt.
                    throwable is StorageFullException -> {
                        fileSystemEntryRepository().markUploadFailed(file.fileEntry.remoteId)
                        Log.e("[FILE_OPERATION] File upload failed due to storage full for file ${file.fileEntry.remoteId}.", throwable.cause)
                    }

                    throwable is FileAlreadyUploadedException -> {
                        Log.e("[FILE_OPERATION] File upload failed but skipping marking as failure for file ${file.fileEntry.remoteId}.", throwable.cause)
                    }

                    else -> {
                        // Any other error, including the IllegalStateExceptions thrown for an
                        // unsized entry, a missing parent or a missing local copy, is marked
                        // failed and reported to analytics.
                        fileSystemEntryRepository().markUploadFailed(file.fileEntry.remoteId)
                        val durationSec = secondsSince(start)
                        val analytics = analytics()
                        val fileExtension = file.fileEntry.extractFileExtension()
                        // The file id sent to analytics is passed through hashId first rather than
                        // sent as it is.
                        val hashedFileId = hashId(file.fileEntry.remoteId, cryptography())
                        // A null localizedMessage becomes an empty reason. sizeInBytes is null
                        // when the entry was not sized, which is the case when the sized-file
                        // check above threw.
                        analytics.track(
                            event = Event.FileUpload.FileUploaded.Failure(
                                durationSec = durationSec,
                                fileExtension = fileExtension,
                                fileId = hashedFileId,
                                method = method,
                                numberOfFiles = 1,
                                reason = throwable.localizedMessage ?: "",
                                sizeInBytes = (file.fileEntry as? MutableRecordItem.FileItem.SizedFileItem)?.sizeInBytes
                            )
                        )
                        Log.w("[FILE_OPERATION] Tracked file upload failure analytics for file ${file.fileEntry.remoteId} after $durationSec seconds.")
                    }
                }
                Log.i("[FILE_OPERATION] Completed file upload with failure for file ${file.fileEntry.remoteId}.")
                // Rethrowing lets withTrace and the caller see the failure after the local
                // handling is done.
                throw throwable
            }
        }
    }

    // Splits the local copy into chunks stored as blocks (each with a chunk record), stores the
    // file DAG and its record, adds the file to the parent's DAG and record, stores the thumbnail,
    // and marks the entry uploaded. Blocks and DAGs are keyed by the volume's dedup key; records
    // travel under the read key.
    private suspend fun uploadFile(
        context: Context,
        file: FileEntryState.LoadState,
        sizedFile: MutableRecordItem.FileItem.SizedFileItem,
        onProgress: suspend (Float) -> Unit,
    ) {
        val parent = sizedFile.parent
            ?: throw IllegalStateException("Cannot upload file ${sizedFile.remoteId} without a parent.")
        val path = sizedFile.path
            ?: throw IllegalStateException("Cannot upload file ${sizedFile.remoteId} without a local copy.")
        // Only the first component of the saved mapping is used, as the parent's record id.
        val (parentId, _) = getParentReferenceIdMappingUseCase().save(parent)
        // An IdRef parent is treated as the volume itself, so its id is the volume id. For any
        // other parent, the volume id comes from the parent directory's record, and a missing one
        // throws.
        val isParentVolume = parent is DriveId.FileSystemPointer.IdRef
        val volumeId = if (isParentVolume) parentId else
            mutableRecordRepository().getDirectoryRecord(parentId).volumeMutableRecordId
                ?: throw IllegalStateException("Directory $parentId has no volume.")
        // This dedup key is used for every chunk block and the file DAG here, and addFileToParent
        // uses the same volume record's key for the parent DAG.
        val dedupKey = mutableRecordRepository().getVolumeRecord(volumeId).dedupKey

        // Keys are chunk start offsets, so sorting the map later restores file order no matter in
        // which order the collector stores results.
        val chunkResults = ConcurrentHashMap<Long, ChunkMutableRecord>()
        // The collector is given a new AtomicReference starting at 0f for this upload, along with
        // the shared result map and the progress callback.
        readChunks(context, path, performance().chunkSize).collect(
            ChunkListCollector(sizedFile.name, this, sizedFile, dedupKey, chunkResults, onProgress, AtomicReference(0f))
        )
        // The DAG lists the chunks by their start offset, which is each chunk's name.
        val chunks = chunkResults.toSortedMap().map { (start, chunk) ->
            DagEntry.Chunk(chunk.mutableRecordId, start.toString(), chunk.sizeInBytes, 0)
        }
        // The cast to BlockRef throws ClassCastException if storeLink returns anything else, which
        // enqueue handles in its general failure branch.
        val fileBlock = dagRepository().storeLink(Dag2.FileDag(chunks, sizedFile.name, 0), dedupKey) as BlockRef
        // remoteId goes into the parameter named encryptionKey, which is used there only in the
        // failure log, and dedupKey is the key handed to putBlock. A missing or failed thumbnail
        // gives null, so thumbnailContentId is null.
        val thumbnail = uploadThumbnail(file, context, fileBlock, sizedFile.remoteId, dedupKey)
        // One timestamp is used for both createDate and updateDate of the new record.
        val now = timeProvider().timestamp()
        // The new file record reuses the entry's remoteId as its record id, and contentIdHash is
        // the SHA-256 hex of the file block's content id.
        val fileRecord = FileMutableRecord(
            blockKey = fileBlock.blockKey,
            contentId = fileBlock.contentId,
            contentIdHash = with(cryptography()) { fileBlock.contentId.sha256Hex() },
            createDate = now,
            expiryTimestampEpochSeconds = null,
            mutableRecordId = sizedFile.remoteId,
            parentMutableRecordId = parentId,
            previousContentIdHash = null,
            sizeInBytes = sizedFile.sizeInBytes,
            updateDate = now,
            volumeMutableRecordId = volumeId,
            thumbnailContentId = thumbnail?.contentId,
        )
        // The parent's DAG and record are rebuilt with the new file appended, and the result is
        // saved as an update below.
        val parentRecord = addFileToParent(
            cloudAssetMetadata = sizedFile.cloudAssetMetadata,
            file = DagEntry.Item.File(sizedFile.remoteId, sizedFile.name, sizedFile.sizeInBytes, 0),
            isParentVolume = isParentVolume,
            referencedParentId = parentId,
            volumeMutableRecordId = volumeId,
        )
        // Chunk records, the file record and the updated parent go out in one call under the read
        // key, and only after all blocks and DAGs have been stored.
        mutableRecordRepository().saveMutableRecords(
            created = chunkResults.values.toList() + fileRecord,
            updated = listOf(parentRecord),
            key = readKeyLocalDataSource().readKey(),
        )
        // The entry is marked succeeded only after the records are saved, so any earlier failure
        // leaves it unmarked here and goes to enqueue's catch.
        fileSystemEntryRepository().markUploadSucceeded(sizedFile.remoteId)
        fileSystemEntryRepository().updateAdoptionStatus(context, sizedFile.remoteId)
        onProgress(1f)
    }

    // Batches of up to CHUNK_BATCH chunks of chunkSize bytes (the last one shorter), each paired
    // with its start offset; an empty file gives one empty chunk.
    private fun readChunks(context: Context, path: String, chunkSize: Int): Flow<List<Pair<ByteArray, Long>>> = flow {
        // A null stream throws inside the flow, so the error comes up when uploadFile collects it.
        val input = context.contentResolver.openInputStream(Uri.parse(path))
            ?: throw IllegalStateException("Cannot read the local copy at $path.")
        input.use { stream ->
            var start = 0L
            var batch = mutableListOf<Pair<ByteArray, Long>>()
            while (true) {
                val buffer = ByteArray(chunkSize)
                var filled = 0
                // read may return fewer bytes than asked for, so this loop keeps filling the
                // buffer until it is full or the stream returns -1.
                while (filled < chunkSize) {
                    val read = stream.read(buffer, filled, chunkSize - filled)
                    if (read < 0) break
                    filled += read
                }
                val chunk = buffer.copyOf(filled)
                // An empty read is kept only at offset 0, so an empty file yields one empty chunk.
                // With chunkSize 4, an 8-byte file gives chunks at 0 and 4, and the third read is
                // empty at start 8, so the loop stops there.
                if (chunk.isEmpty() && start > 0) break
                batch += chunk to start
                start += chunk.size
                // A new list follows each emit so the batch already handed to the collector is
                // never changed afterwards.
                if (batch.size == CHUNK_BATCH) {
                    emit(batch)
                    batch = mutableListOf()
                }
                // A short chunk means the stream ended. With chunkSize 4, a 10-byte file gives
                // chunks at 0, 4 and a 2-byte chunk at 8, then stops.
                if (chunk.size < chunkSize) break
            }
            // The leftover batch is emitted here, for example three chunks out of a possible four.
            if (batch.isNotEmpty()) emit(batch)
        }
    }

    // The name ChunkUploadBlock calls uploadBlockData by.
    internal suspend fun uploadBlockDataAccess(bytes: ByteArray, nodeId: String, encryptionKey: ByteArray) =
        uploadBlockData(bytes, nodeId, encryptionKey)

    // Integer division truncates, so 1999 ms counts as 1 second.
    private suspend fun secondsSince(start: Long): Long {
        val now = timeProvider().timestampMillis()
        return (now - start) / 1000
    }

    // Equal sizes pass because only a strictly larger file fails: a 100-byte file with 100 bytes
    // remaining is allowed. ScopeHolder.scope is set to true on a shortfall and to false
    // otherwise.
    private suspend fun validateRemainingSpace(fileName: String, fileSize: Long) {
        val getRemainingSpace = getRemainingSpaceUseCase()
        val remainingSpace = getRemainingSpace.pulse()
        if (fileSize > remainingSpace) {
            ScopeHolder.scope.value = true
            analytics().track(
                event = Event.StorageFullPrompt
            )
            val message = "Cannot upload $fileSize bytes for file $fileName because remaining space is $remainingSpace bytes."
            Log.e("[FILE_OPERATION] $message")
            val exception = IllegalStateException(message)
            throw StorageFullException(exception)
        } else {
            ScopeHolder.scope.value = false
            Log.v("[FILE_OPERATION] Completed remaining space check for file $fileName. File size is $fileSize bytes and remaining space is $remainingSpace bytes.")
        }
    }

    // The volume record is fetched in both branches because its dedupKey keys the rebuilt parent
    // DAG. A volume parent goes through fetchBlockDecoded, storeAlias and encryptRecord, and a
    // directory parent through fetchBlockAlt, storeEntry and encryptDirectory.
    private suspend fun addFileToParent(
        cloudAssetMetadata: CloudAssetMetadata?,
        file: DagEntry.Item.File,
        isParentVolume: Boolean,
        referencedParentId: String,
        volumeMutableRecordId: String,
    ): MetadataMutableRecord {
        Log.i("[FILE_OPERATION] Getting parent mutable record. Parent Id is $referencedParentId, parent is volume: $isParentVolume")
        val fileId = file.mutableRecordId
        val volumeRecord = mutableRecordRepository().getVolumeRecord(volumeMutableRecordId)
        return if (isParentVolume) {
            Log.v("[FILE_OPERATION] Parent is volume, fetching volume mutable record. Parent Id is $referencedParentId and file Id is $fileId.")
            val parentDag = dagRepository().fetchBlockDecoded(volumeRecord.contentId, volumeRecord.blockKey)
            Log.v("[FILE_OPERATION] Parent volume DAG has ${parentDag.children.size} children before adding the new file. Parent Id is $referencedParentId and file Id is $fileId.")
            // The file is appended after the existing children, and the resulting block is cast to
            // BlockRef as in uploadFile.
            val newDag = parentDag.copy(children = parentDag.children + file)
            Log.v("[FILE_OPERATION] Parent volume DAG has ${newDag.children.size} children after adding the new file.Parent Id is $referencedParentId and file Id is $fileId.")
            val updatedBlock = dagRepository().storeAlias(newDag, volumeRecord.dedupKey) as BlockRef
            Log.i("[FILE_OPERATION] Completed getting parent mutable record. Parent Id is $referencedParentId, parent is volume: $isParentVolume, file Id is $fileId.")
            volumeRecord.encryptRecord(updatedBlock, cryptography())
                .withTimestamp(timeProvider().timestamp())
        } else { // parent is a directory
            val mutableDirectoryRecord = mutableRecordRepository().getDirectoryRecord(referencedParentId)
            Log.v("[FILE_OPERATION] Parent directory mutable record Id is ${mutableDirectoryRecord.mutableRecordId} fetched. The file Id is $fileId.")
            val dag = dagRepository().fetchBlockAlt(mutableDirectoryRecord.contentId, mutableDirectoryRecord.blockKey)
            Log.v("[FILE_OPERATION] Parent directory DAG has ${dag.children.size} children before adding the new file.Parent Id is $referencedParentId and file Id is $fileId.")
            val newDag = dag.copy(children = dag.children + file)
            Log.v("[FILE_OPERATION] Parent directory DAG has ${newDag.children.size} children after adding the new file.Parent Id is $referencedParentId and file Id is $fileId.")
            val updatedBlock = dagRepository().storeEntry(newDag, volumeRecord.dedupKey) as BlockRef
            Log.v("[FILE_OPERATION] Parent directory block updated with the new children.Parent Id is $referencedParentId and file Id is $fileId.")
            // Only CloudAssetMetadata elements of the parent's list are kept. For example, a
            // parent list [a] with file metadata b gives [a, b]; a null parent list with b gives
            // [b]; null file metadata keeps the parent's list, which may itself be null.
            val cloudAssetIdentifiers: List<CloudAssetMetadata>? = if (cloudAssetMetadata == null) {
                Log.v("[FILE_OPERATION] File cloud asset metadata is null, keeping parent cloud asset metadata unchanged.Parent Id is $referencedParentId and file Id is $fileId.")
                mutableDirectoryRecord.cloudAssetMetadata?.filterIsInstance<CloudAssetMetadata>()
            } else {
                Log.v("[FILE_OPERATION] File cloud asset metadata is not null, appending to parent cloud asset metadata if needed. Parent Id is $referencedParentId and file Id is $fileId.")
                (mutableDirectoryRecord.cloudAssetMetadata?.filterIsInstance<CloudAssetMetadata>() ?: emptyList()) + cloudAssetMetadata
            }
            Log.i("[FILE_OPERATION] Completed getting parent mutable record. Parent Id is $referencedParentId, parent is volume: $isParentVolume, file Id is $fileId.")
            // The directory record is re-encrypted against the new block with the merged metadata,
            // then stamped with the current time.
            mutableDirectoryRecord.encryptDirectory(
                updatedBlock,
                cloudAssetIdentifiers,
                cryptography()
            ).withTimestamp(timeProvider().timestamp())
        }
    }

    // Examples: "photo.jpg" gives "jpg", "archive.tar.gz" gives "gz", ".bashrc" gives "bashrc",
    // and "README" gives null.
    private fun MutableRecordItem.extractFileExtension(): String? {
        // Without a "." the whole name comes back, which means there is no extension
        val extension = this.name.substringAfterLast(".")
        return if (extension != this.name) extension else null
    }

    // Wraps a putBlock call in the chunker's uploadBlock with the byte count and node id, then
    // builds a chunk record from the returned block's key, content id, hashed content id and size.
    private suspend fun uploadBlockData(
        bytes: ByteArray,
        nodeId: String,
        encryptionKey: ByteArray
    ): ChunkMutableRecord {
        val block = performance().uploadBlock(bytes.size.toLong(), nodeId) {
            blockRepository().putBlock(
                bytes,
                encryptionKey,
            )
        }
        val key = block.blockKey
        val cid = block.contentId
        val hashedCid = with(cryptography()) { block.contentId.sha256Hex() }
        // Every new chunk record starts at version 0.
        val version = 0L
        // This value comes from generateRandomHash on every call, so two uploads of identical
        // bytes get different values in this position.
        val algorithm = cryptography().generateRandomHash()

        return ChunkMutableRecord(
            key,
            cid,
            hashedCid,
            version,
            algorithm,
            null,
            block.sizeInBytes,
        )
    }

    // Reads the whole thumbnail into memory and stores it as one block. If openInputStream returns
    // null, an empty byte array is uploaded.
    private suspend fun uploadThumbnail(
        file: FileEntryState.LoadState,
        context: Context,
        sizedRecord: BlockRef,
        encryptionKey: String,
        base64EncodedKey: ByteArray
    ): BlockRef? {
        // No thumbnail path means no thumbnail block, and the file record's thumbnailContentId
        // stays null.
        val path = file.thumbnail?.path ?: return null
        return runCatching {
            val outputStream = ByteArrayOutputStream()
            context.contentResolver.openInputStream(Uri.parse(path))?.use { inputStream ->
                inputStream.copyTo(outputStream)
            }
            blockRepository().putBlock(
                outputStream.toByteArray(),
                base64EncodedKey
            )
        }.getOrElse { e ->
            // Thumbnail upload failures are ignored
            Log.e("[FILE_OPERATION] Failed to upload thumbnail for file with mutable record ID $encryptionKey.", e)
            // Any exception while reading or storing the thumbnail ends here, so a thumbnail
            // problem never fails the file upload.
            null
        }
    }

    companion object {
        /**
         * This is the number of chunks readChunks gathers into one emitted batch before handing it
         * to the collector.
         */
        private const val CHUNK_BATCH = 4

        /**
         * Both exceptions wrap their cause. enqueue tells them apart with is checks and logs the
         * wrapped cause.
         */
        class FileAlreadyUploadedException(override val cause: Throwable) : Exception(cause)
        class StorageFullException(override val cause: Throwable) : Exception(cause)
    }
}
