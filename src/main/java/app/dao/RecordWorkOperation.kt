package app.dao

import app.filesystem3.DriveId
import app.filesystem3.TrashEntity

/**
 * Record operation keyed by workspace; every DriveId path ends in invokeById with the workspace's
 * numeric id.
 */
abstract class RecordWorkOperation : RecordBaseOperation() {
    abstract suspend fun invokeAll(): TrashEntity?

    abstract suspend fun invokeById(id: Long): Map<String, Long>

    override suspend fun resolve(reference: DriveId): Any? {
        // Any DriveId other than a Workspace fails this cast with ClassCastException.
        return invokeWithRecord(reference as DriveId.Workspace)
    }

    /**
     * Only the workspace id reaches invokeById; the rest of the ref is not used.
     */
    open suspend fun invokeWithRecord(record: DriveId.Workspace): Any? {
        return invokeById(record.workspaceId)
    }
}
