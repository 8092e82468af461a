package app.block.repository

import com.cyrelor.android.modules.network.domain.model.Block
import app.crypto.BytesTransformer
import encoding.mapBytes
import encoding.mapString
import app.filesystem3.BlockRef
import storage.BlockStorage
import result.OperationResult
import result.mapResult
import result.resultValue
import result.toOperationResult
import java.util.zip.DeflaterInputStream

class BlockRepositoryImpl(
    private val blockRemoteDataSource: suspend () -> BlockStorage,
    private val cryptography: suspend () -> BytesTransformer
) : BlockRemoteRepository {
    companion object {
        /**
         * DeflaterInputStream compresses as it is read, so readBytes returns the deflated form of
         * the array.
         */
        private fun ByteArray.compress() = DeflaterInputStream(inputStream()).use { it.readBytes() }
    }

    override suspend fun fetchBlock(blockId: String) =
        blockRemoteDataSource().fetchBlock(blockId)

    override suspend fun encryptBlock(data: ByteArray): BlockRef =
        cryptography().run {
            generateKey().run {
                downloadBlock(null, data, false, {
                    blockRemoteDataSource().storeEncrypted(it)
                }, this)
            }
        }

    override suspend fun unwrap(data: ByteArray): String =
        mapBytes(data)

    override suspend fun fetchChunks(chunks: Map<String, ByteArray>): Map<String, String> {
        // An empty request returns without calling the remote source.
        return if (chunks.isEmpty())
            emptyMap()
        else blockRemoteDataSource().getChunks(chunks.keys)
            .mapNotNull {
                val bytes = it.bytes
                val contentId = it.contentId
                // Entries missing bytes or contentId, or whose contentId was not requested, are
                // dropped, so the result can hold fewer entries than the input.
                val iv = if (bytes != null && contentId != null) chunks[contentId] else null
                if (bytes != null && contentId != null && iv != null) {
                    // The value stored under contentId in the request map is what gets passed to
                    // decrypt.
                    contentId to mapBytes(cryptography().decrypt(mapString(bytes), iv))
                } else null
            }.toMap()
    }

    override suspend fun storeBlock(data: ByteArray, key: ByteArray): BlockRef {
        return downloadBlock(null, data, false, {
            blockRemoteDataSource().storeBlock(it)
        }, key)
    }

    override suspend fun updateBlock(
        iv: ByteArray,
        data: ByteArray,
        key: ByteArray
    ): OperationResult<BlockRef> {
        // This is the only caller that passes an explicit IV and enables compression, and its
        // failure comes back as an OperationResult instead of being unwrapped.
        return downloadBlockWithRetry(iv, data, true, {
            blockRemoteDataSource().updateBlock(it)
        }, key)
    }

    override suspend fun readBlock(data: ByteArray, key: ByteArray): BlockRef {
        return downloadBlock(null, data, false, {
            blockRemoteDataSource().readBlock(it)
        }, key)
    }

    override suspend fun getChunkData(key: ByteArray, iv: String): ByteArray {
        // The iv argument only identifies the block to look up, and key alone is used to decrypt
        // it.
        return blockRemoteDataSource().lookupBlock(iv).resultValue().run {
            cryptography().decrypt(this, key)
        }
    }

    override suspend fun writeBlock(data: ByteArray, key: ByteArray): BlockRef {
        return downloadBlock(null, data, false, {
            blockRemoteDataSource().writeBlock(it)
        }, key)
    }

    override suspend fun removeBlock(data: ByteArray, key: ByteArray): BlockRef.Volume {
        return loadBlockFile(null, data, false, {
            blockRemoteDataSource().removeBlock(it)
        }, key)
    }

    // Derives the IV when none is given, optionally deflates the data, encrypts it and uploads the result.
    private suspend fun fetchAndDecrypt(
        iv: ByteArray?,
        data: ByteArray,
        compress: Boolean,
        upload: suspend (p1: ByteArray) -> OperationResult<Block>,
        key: ByteArray
    ): OperationResult<Triple<ByteArray, ByteArray, Block>> {
        // A derived IV is computed from the uncompressed data, so compression does not change it.
        val newIv = iv ?: cryptography().deriveKey(data, key)
        // Compression runs before wrap, because encrypted output would not shrink.
        val inputData = if (compress) data.compress() else data
        val encryptedData = cryptography().wrap(inputData, newIv)
        val originalIv = upload(encryptedData)
        return originalIv.mapResult { block ->
            Triple(newIv, encryptedData, block)
        }
    }

    private suspend fun downloadBlock(
        iv: ByteArray?,
        data: ByteArray,
        compress: Boolean,
        upload: suspend (p1: ByteArray) -> Block,
        key: ByteArray
    ): BlockRef.NotVolume {
        val (_iv, enc, tag) = decryptAndUnwrap(iv, data, compress, upload, key)
        // The recorded size is the encrypted length, not the length of the original data.
        return BlockRef.NotVolume(_iv, tag.id, enc.size)
    }

    private suspend fun downloadBlockWithRetry(
        iv: ByteArray?,
        data: ByteArray,
        compress: Boolean,
        upload: suspend (p1: ByteArray) -> OperationResult<Block>,
        key: ByteArray
    ): OperationResult<BlockRef> {
        val result = fetchAndDecrypt(iv, data, compress, upload, key)
        return result.mapResult { (_iv, enc, tag) ->
            BlockRef.NotVolume(_iv, tag.id, enc.size)
        }
    }

    private suspend fun loadBlockFile(
        iv: ByteArray?,
        data: ByteArray,
        compress: Boolean,
        upload: suspend (p1: ByteArray) -> Block,
        key: ByteArray
    ): BlockRef.Volume {
        val (it, enc, tag) = decryptAndUnwrap(iv, data, compress, upload, key)
        // Unlike NotVolume, a Volume carries the key and a Long size.
        return BlockRef.Volume(it, tag.id, enc.size.toLong(), key)
    }

    // Runs the upload through fetchAndDecrypt and unwraps the outcome, failing if it was not successful.
    private suspend fun decryptAndUnwrap(
        iv: ByteArray?,
        data: ByteArray,
        compress: Boolean,
        upload: suspend (p1: ByteArray) -> Block,
        key: ByteArray
    ): Triple<ByteArray, ByteArray, Block> {
        val result = fetchAndDecrypt(iv, data, compress, {
            upload(it).toOperationResult()
        }, key)
        val data = result.resultValue()
        return data
    }
}
