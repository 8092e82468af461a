package app.dao;

import app.filesystem3.DriveId;

import kotlin.coroutines.Continuation;

/**
 * Record operation keyed by workspace; every DriveId path ends in invokeById with the workspace's
 * numeric id.
 */
public abstract class RecordWorkOperation extends RecordBaseOperation {

    /**
     * Only the workspace id reaches invokeById; the rest of the ref is not used.
     */
    public static Object invokeWithId(RecordWorkOperation recordWorkOperation, DriveId.WorkspaceRef workspaceRef, Continuation continuation) {
        return recordWorkOperation.invokeById(workspaceRef.getWorkspaceId(), continuation);
    }

    public abstract Object invokeAll(Continuation continuation);

    public abstract Object invokeById(long workspaceId, Continuation continuation);

    @Override
    public Object invoke(DriveId driveId, Continuation continuation) {
        // Any DriveId other than a WorkspaceRef fails this cast with ClassCastException.
        return invokeWithRecord((DriveId.WorkspaceRef) driveId, continuation);
    }

    public Object invokeWithRecord(DriveId.WorkspaceRef record, Continuation continuation) {
        return invokeWithId(this, record, continuation);
    }
}
