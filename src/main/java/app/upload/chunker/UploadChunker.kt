package app.upload.chunker

/**
 * Splits an upload into chunks of [chunkSize] bytes and times the whole upload and each block
 * stored for it.
 */
interface UploadChunker {
    val chunkSize: Int

    suspend fun <T> upload(remoteId: String, sizeInBytes: Long, block: suspend () -> T): T

    suspend fun <T> uploadBlock(sizeInBytes: Long, nodeId: String, block: suspend () -> T): T
}
