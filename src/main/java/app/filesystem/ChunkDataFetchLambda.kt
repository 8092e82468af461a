/*
 * Logs which chunk and file are involved, then reads one chunk's bytes from the block repository
 * using the block key and content id of the given chunk record.
 */
package app.filesystem

import app.filesystem3.FileManifest
import app.filesystem3.MutableRecord
import com.cyrelor.android.modules.logger.di.Log

internal class ChunkDataFetchLambda(
    private val chunk: FileManifest.Chunk,
    private val mutableRecordId: String,
    private val fileDownloadUseCase: FileDownloadUseCase,
) {
    suspend fun runSuspend(item: MutableRecord.ItemMutableRecord.Content.Data.ChunkMutableRecord): Any? {
        Log.v("[FILE_OPERATION] Get chunk data for chunk mutable record id: ${chunk.mutableRecordId} of file mutable record id: $mutableRecordId")
        // getBlockRepository() yields a provider, and the trailing () invokes it to get the
        // repository.
        return fileDownloadUseCase.getBlockRepository()().getChunkData(
            item.blockKey,
            item.contentId,
        )
    }
}
