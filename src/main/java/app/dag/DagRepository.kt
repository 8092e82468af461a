package app.dag

import app.filesystem3.Dag2

/**
 * Stores DAGs as protobuf-encoded blocks and fetches them back by alias, one method per DAG type.
 * The store methods answer what the block repository answers for the write.
 */
interface DagRepository {
    suspend fun storeBlock(trash: Dag2.TrashDag, data: ByteArray): Any?

    suspend fun fetchBlock(key: String, data: ByteArray): Dag2.TrashDag

    suspend fun fetchBlockWithFallback(key: String, data: ByteArray): Dag2.FileDag

    suspend fun storeLink(file: Dag2.FileDag, data: ByteArray): Any?

    suspend fun storeEntry(directory: Dag2.VersionedDag.DirectoryDag, data: ByteArray): Any?

    suspend fun fetchBlockByFunction(key: String, data: ByteArray): Dag2.WorkspaceDag

    suspend fun storeWorkspace(workspace: Dag2.WorkspaceDag): Any?

    suspend fun storeAlias(volume: Dag2.VersionedDag.VolumeDag, data: ByteArray): Any?

    suspend fun loadNode(volume: Dag2.VersionedDag.VolumeDag): Any?

    suspend fun fetchBlockDecoded(key: String, data: ByteArray): Dag2.VersionedDag.VolumeDag

    suspend fun fetchBlockAlt(key: String, data: ByteArray): Dag2.VersionedDag.DirectoryDag
}
