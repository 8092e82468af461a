/*
 * Declares the block store's calls. Six take raw bytes and return the stored Block: five directly,
 * and updateBlock inside an OperationResult. Two read a block's bytes by content id inside an
 * OperationResult, and getChunks fetches several by content id at once.
 */
package storage

import app.result.OperationResult
import com.cyrelor.android.modules.network.domain.model.Block
import com.cyrelor.android.modules.network.domain.model.GetChunksResponseBody

/**
 * The remote block store: blocks are uploaded as encrypted bytes and stored under their content
 * id.
 */
interface BlockStorage {
    suspend fun storeBlock(bytes: ByteArray): Block

    suspend fun storeEncrypted(bytes: ByteArray): Block

    suspend fun readBlock(bytes: ByteArray): Block

    suspend fun writeBlock(bytes: ByteArray): Block

    suspend fun removeBlock(bytes: ByteArray): Block

    suspend fun updateBlock(bytes: ByteArray): OperationResult<Block>

    suspend fun fetchBlock(contentId: String): OperationResult<ByteArray>

    suspend fun lookupBlock(contentId: String): OperationResult<ByteArray>

    suspend fun getChunks(contentIds: Set<String>): List<GetChunksResponseBody>
}
