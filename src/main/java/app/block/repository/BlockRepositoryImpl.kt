/*
 * Encrypts byte payloads, stores them through a BlockStorage, and reads stored chunks back and
 * decrypts them. Each put or update method passes its payload, key and a storage call to
 * downloadBlock, loadBlockFile or downloadBlockWithRetry, and all three go through
 * fetchAndDecrypt. That step derives an IV when none is given, optionally deflates the data,
 * encrypts it and hands the ciphertext to the storage call. The result becomes a BlockRef holding
 * the IV, the stored block's contentId and the ciphertext length. The storage and the
 * BytesTransformer come from suspend providers that are invoked on every use rather than cached.
 */
package app.block.repository

import com.cyrelor.android.modules.network.domain.model.Block
import app.crypto.BytesTransformer
import app.encoding.decodeBase64
import app.encoding.toBase64
import app.filesystem3.BlockRef
import storage.BlockStorage
import app.result.OperationResult
import app.result.mapResult
import app.result.toSuccess
import app.result.unwrap
import java.util.zip.DeflaterInputStream

class BlockRepositoryImpl(
    private val blockRemoteDataSource: suspend () -> BlockStorage,
    private val cryptography: suspend () -> BytesTransformer
) : BlockRemoteRepository {
    companion object {
        /**
         * Reading a DeflaterInputStream yields the deflated form of its source, so this returns
         * compressed bytes.
         */
        private fun ByteArray.compress() = DeflaterInputStream(inputStream()).use { it.readBytes() }
    }

    override suspend fun fetchByAlias(blockId: String) =
        blockRemoteDataSource().fetchBlock(blockId)

    override suspend fun putWorkspace(data: ByteArray): BlockRef =
        cryptography().run {
            // A fresh key from generateKey is used for IV derivation, and the returned NotVolume
            // holds only the IV, contentId and size.
            generateKey().run {
                downloadBlock(null, data, false, {
                    blockRemoteDataSource().storeEncrypted(it)
                }, this)
            }
        }

    suspend fun unwrap(data: ByteArray): String =
        data.toBase64()

    suspend fun fetchChunks(chunks: Map<String, ByteArray>): Map<String, String> {
        // An empty map returns at once, without obtaining the storage or making a request.
        return if (chunks.isEmpty())
            emptyMap()
        else blockRemoteDataSource().getChunks(chunks.keys)
            .mapNotNull {
                val bytes = it.bytes
                val contentId = it.contentId
                // The map value stored under a chunk's contentId is the decryption argument.
                // Chunks missing bytes, a contentId or a matching entry are dropped by mapNotNull,
                // so the result can have fewer entries than were requested.
                val iv = if (bytes != null && contentId != null) chunks[contentId] else null
                if (bytes != null && contentId != null && iv != null) {
                    // The fetched bytes arrive as Base64 text, are decoded and decrypted, and are
                    // Base64-encoded again for the returned map.
                    contentId to cryptography().run { bytes.decodeBase64().decryptBlock(iv) }.toBase64()
                } else null
            }.toMap()
    }

    override suspend fun putBlock(data: ByteArray, key: ByteArray): BlockRef {
        return downloadBlock(null, data, false, {
            blockRemoteDataSource().storeBlock(it)
        }, key)
    }

    suspend fun updateBlock(
        iv: ByteArray,
        data: ByteArray,
        key: ByteArray
    ): OperationResult<BlockRef> {
        // Only this path passes compress as true, and it returns the OperationResult without
        // unwrapping it.
        return downloadBlockWithRetry(iv, data, true, {
            blockRemoteDataSource().updateBlock(it)
        }, key)
    }

    override suspend fun putLink(data: ByteArray, key: ByteArray): BlockRef {
        return downloadBlock(null, data, false, {
            blockRemoteDataSource().readBlock(it)
        }, key)
    }

    suspend fun getChunkData(key: ByteArray, iv: String): ByteArray {
        // The iv argument serves as the lookup id of the stored block, and the unwrapped content
        // is then decrypted with key.
        return blockRemoteDataSource().lookupBlock(iv).unwrap().run {
            cryptography().run { decryptBlock(key) }
        }
    }

    override suspend fun putEntry(data: ByteArray, key: ByteArray): BlockRef {
        return downloadBlock(null, data, false, {
            blockRemoteDataSource().writeBlock(it)
        }, key)
    }

    override suspend fun putAlias(data: ByteArray, key: ByteArray): BlockRef.Volume {
        // Unlike the other puts, this one yields a Volume that also carries the key passed in.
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
        // With a null iv, the IV is derived from the uncompressed data and the key, before any
        // deflating.
        val newIv = iv ?: cryptography().generateBlockKey(data, key)
        val inputData = if (compress) data.compress() else data
        val encryptedData = cryptography().run { inputData.encrypt(newIv) }
        // The upload receives only the ciphertext, and its Block supplies the contentId that the
        // callers record.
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
        // enc.size is the ciphertext length, which can differ from data.size.
        val (_iv, enc, tag) = decryptAndUnwrap(iv, data, compress, upload, key)
        return BlockRef.NotVolume(_iv, tag.contentId, enc.size.toLong())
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
            BlockRef.NotVolume(_iv, tag.contentId, enc.size.toLong())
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
        return BlockRef.Volume(it, tag.contentId, enc.size.toLong(), key)
    }

    // Runs the upload through fetchAndDecrypt and unwraps the outcome, failing if it was not successful.
    private suspend fun decryptAndUnwrap(
        iv: ByteArray?,
        data: ByteArray,
        compress: Boolean,
        upload: suspend (p1: ByteArray) -> Block,
        key: ByteArray
    ): Triple<ByteArray, ByteArray, Block> {
        // Wrapping with toSuccess lets storage calls that return a bare Block fit
        // fetchAndDecrypt's OperationResult parameter.
        val result = fetchAndDecrypt(iv, data, compress, {
            upload(it).toSuccess()
        }, key)
        val data = result.unwrap()
        return data
    }
}
