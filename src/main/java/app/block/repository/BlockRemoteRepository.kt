package app.block.repository

import app.filesystem3.BlockRef
import app.result.OperationResult

/**
 * The block store as DagRepositoryImpl calls it: each put encrypts a DAG's encoded bytes and
 * uploads them as a block, and fetchByAlias answers the encrypted bytes stored under a content id.
 */
interface BlockRemoteRepository {
    suspend fun putBlock(key: ByteArray, data: ByteArray): BlockRef

    suspend fun putLink(key: ByteArray, data: ByteArray): BlockRef

    suspend fun putEntry(key: ByteArray, data: ByteArray): BlockRef

    suspend fun putAlias(key: ByteArray, data: ByteArray): BlockRef.Volume

    suspend fun putWorkspace(data: ByteArray): BlockRef

    suspend fun fetchByAlias(key: String): OperationResult<ByteArray>
}
