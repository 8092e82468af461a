/*
 * Downloads one chunk and reports progress that all chunk downloads of the file share. It reads
 * the bytes through the use case, atomically adds this chunk's share to the common progress value,
 * publishes the new total and returns the bytes with their index.
 */
package app.filesystem

import app.filesystem3.FileManifest
import com.cyrelor.android.modules.logger.di.Log
import kotlinx.coroutines.CoroutineScope
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference

internal class ChunkDownloadLambda(
    private val chunk: FileManifest.Chunk,
    private val chunkIndex: Int,
    private val batchIndex: Int,
    private val mutableRecordId: String,
    private val workId: UUID,
    private val fileDownloadUseCase: FileDownloadUseCase,
    private val progressReference: AtomicReference<Float>,
    private val progressUpdate: suspend (Float) -> Unit,
    private val chunkProgress: Float,
) {
    suspend fun invoke(scope: CoroutineScope): Pair<Int, ByteArray> {
        Log.v(
            "[FILE_OPERATION] Starting download of chunk ${chunk.mutableRecordId}, chunk index: $chunkIndex, batch: $batchIndex of file mutable record id: $mutableRecordId for work id: $workId",
        )
        val chunkBytes = fileDownloadUseCase.accessProcessRecord(fileDownloadUseCase, chunk, mutableRecordId)
        // The progress is shared by all chunk downloads of the file
        val progress = progressReference.updateAndGet(ProgressAddOperator(chunkProgress))

        // The total after the increment is passed on, not the increment itself: a prior total of
        // 0.5 with chunkProgress 0.25 sends 0.75.
        progressUpdate(progress)
        Log.v(
            "[FILE_OPERATION] Completed download of chunk ${chunk.mutableRecordId}, chunk index: $chunkIndex, batch: $batchIndex of file mutable record id: $mutableRecordId for work id: $workId. Progress: $progress",
        )
        // Keeping the index with the bytes lets results that finish in any order be put back into
        // chunk order.
        return Pair(chunkIndex, chunkBytes)
    }
}
