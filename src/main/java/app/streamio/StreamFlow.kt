/*
 * Turns an input stream into a cold flow of byte chunks, each paired with its zero-based index,
 * and closes the stream when collection ends, fails or is cancelled.
 */
package app.streamio

import java.io.InputStream
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

fun InputStream.readChunks(
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
): Flow<Pair<ByteArray, Int>> = flow {
    use { input ->
        val buffer = ByteArray(5_000_000)
        var chunkIndex = 0

        while(true) {
            // Only the blocking read moves to ioDispatcher, because emit must run in the
            // collector's context.
            val read = withContext(ioDispatcher) { input.read(buffer) }

            if (read == -1)
                break

            // Copying to the read length drops stale bytes and lets the buffer be reused.
            val processContent = buffer.copyOf(read)

            emit(
                Pair(
                    processContent,
                    chunkIndex)
                )
            ++chunkIndex
        }
    }
}
