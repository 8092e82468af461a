package concurrency

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/** Runs [block] for every chunk of a batch at once and returns when all of them are done. */
object ChunkProcessor {
    suspend fun <T> process(chunks: List<T>, block: suspend (T) -> Unit) {
        coroutineScope { chunks.map { async { block(it) } }.awaitAll() }
    }
}
