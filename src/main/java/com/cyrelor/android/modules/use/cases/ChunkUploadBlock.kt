/*
 * Uploads one chunk, records its result and reports progress. Each call uploads the bytes against
 * the file's remote id and content hash, stores the returned record in the shared map under the
 * chunk's start offset, then advances the shared progress and passes the new value to onProgress.
 */
package com.cyrelor.android.modules.use.cases

import com.cyrelor.android.modules.logger.di.Log
import app.filesystem3.Item
import app.filesystem3.MutableRecord2 as MutableRecord
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference

internal class ChunkUploadBlock(
    private val fileName: String,
    private val uploader: StartFileUploadUseCaseInternalImpl,
    private val file: Item.FileItem.SizedFileItem,
    private val contentHash: ByteArray,
    private val chunkResults: ConcurrentHashMap<Long, MutableRecord.SizedMutableRecord.MetadataMutableRecord.ItemMutableRecord.ChunkMutableRecord>,
    private val onProgress: suspend (Float) -> Unit,
    private val progress: AtomicReference<Float>,
) {
    suspend fun invokeWithScope(scope: Pair<ByteArray, Long>) {
        val (chunk, start) = scope
        Log.v("[FILE_OPERATION] Uploading chunk $start for file $fileName.")
        val result = uploader.uploadBlockDataAccess(chunk, file.remoteId, contentHash)
        // If the upload throws, neither the map nor the progress changes, and a repeated offset
        // overwrites its earlier record.
        chunkResults[start] = result
        // updateAndGet may rerun the lambda if another chunk updates first, so computeProgress
        // only reads its inputs.
        val currentProgress = progress.updateAndGet { prev ->
            computeProgress(file, result, prev)
        }
        onProgress(currentProgress)
        Log.v("[FILE_OPERATION] Uploaded chunk $start for file $fileName!")
    }

    // Uses the chunk's share of the file size when known, otherwise steps by 0.1 up to 0.9.
    private fun computeProgress(
        file: Item.FileItem.SizedFileItem,
        result: MutableRecord.SizedMutableRecord.MetadataMutableRecord.ItemMutableRecord.ChunkMutableRecord,
        prev: Float,
    ): Float = if (file.sizeInBytes > 0) {
        // Example: a 262144-byte chunk of a 1048576-byte file adds 0.25.
        (prev + (result.sizeInBytes.toFloat() / file.sizeInBytes.toFloat())).coerceAtMost(1f)
    } else {
        (prev + 0.1f).coerceAtMost(0.9f)
    }
}
