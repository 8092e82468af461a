/*
 * Suspending workspace calls; only checkWorkspaceExists answers an OperationResult, and the others
 * return plain values or nothing.
 */
package app.account2

import app.filesystem3.Dag2
import app.filesystem3.MutableRecord2
import app.result.OperationResult

/**
 * Suspending calls; createWorkspace takes the workspace dag with raw bytes.
 */
interface RemoteSyncStore {

    suspend fun refreshWorkspace()

    suspend fun getWorkspaceIdMapping(workspaceLocalId: Long): Pair<String, Long>

    suspend fun hasMutableRecords(): Boolean

    /**
     * Answers a pair of the workspace dag and its workspace mutable record, in that order, so
     * callers read the dag from first and the record from second.
     */
    suspend fun createWorkspace(dag: Dag2.WorkspaceDag, key: ByteArray): Pair<Dag2.WorkspaceDag, MutableRecord2.WorkspaceMutableRecord>

    suspend fun checkWorkspaceExists(): OperationResult<Boolean>
}
