/*
 * Collects a Flow of chunk lists, where each pair holds a chunk's bytes and its start offset, and
 * hands every list to ChunkProcessor with a ChunkUploadBlock as the step for each chunk. All
 * blocks share one result map and one progress reference, so results from every list land in the
 * same map keyed by offset, and progress keeps growing across lists.
 */
package com.cyrelor.android.modules.use.cases

import concurrency.ChunkProcessor
import app.filesystem3.Item
import app.filesystem3.MutableRecord2 as MutableRecord
import kotlinx.coroutines.flow.FlowCollector
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference

internal class ChunkListCollector(
    private val fileName: String,
    private val uploader: StartFileUploadUseCaseInternalImpl,
    private val file: Item.FileItem.SizedFileItem,
    private val contentHash: ByteArray,
    private val chunkResults: ConcurrentHashMap<Long, MutableRecord.SizedMutableRecord.MetadataMutableRecord.ItemMutableRecord.ChunkMutableRecord>,
    private val onProgress: suspend (Float) -> Unit,
    private val progress: AtomicReference<Float>,
) : FlowCollector<List<Pair<ByteArray, Long>>> {
    suspend fun emitChunks(list: List<Pair<ByteArray, Long>>) {
        ChunkProcessor.process(
            chunks = list,
            block = ChunkUploadBlock(
                fileName = fileName,
                uploader = uploader,
                file = file,
                contentHash = contentHash,
                chunkResults = chunkResults,
                onProgress = onProgress,
                progress = progress
            )::invokeWithScope
        )
    }

    /**
     * Emission suspends until the list has gone through emitChunks.
     */
    override suspend fun emit(value: List<Pair<ByteArray, Long>>) {
        emitChunks(value)
    }
}
