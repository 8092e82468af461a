/*
 * Loads one chunk in two steps. It looks up the chunk's mutable record by its id, maps the found
 * record to its stored bytes through ChunkDataFetchLambda, and unwraps the outcome for the caller,
 * so the data fetch depends on the record lookup.
 */
package app.filesystem

import app.filesystem3.FileManifest
import app.operation.mapValue
import app.operation.unwrap
import app.task.FileTaskScope
import com.cyrelor.android.modules.logger.di.Log

internal class ChunkFetchLambda(
    private val chunk: FileManifest.Chunk,
    private val mutableRecordId: String,
    private val fileDownloadUseCase: FileDownloadUseCase,
) {
    suspend fun runSuspend(scope: FileTaskScope): Any? {
        Log.v("[FILE_OPERATION] Get chunk mutable record id: ${chunk.mutableRecordId} of file mutable record id: $mutableRecordId")

        return fileDownloadUseCase
            .getMutableRecordRepository()()
            .getChunkMutableRecord(chunk.mutableRecordId)
            .mapValue { ChunkDataFetchLambda(chunk, mutableRecordId, fileDownloadUseCase).runSuspend(it) }
            .unwrap()
    }
}
