package app.account2;

import app.filesystem3.Dag2;

import kotlin.coroutines.Continuation;

/**
 * Suspending calls; save takes the workspace dag with raw bytes.
 */
public interface RemoteSyncStore {

    Object getPending(Continuation continuation);

    Object getVersion(long id, Continuation continuation);

    Object reset(Continuation continuation);

    Object save(Dag2.WorkspaceDag workspaceDag, byte[] data, Continuation continuation);

    Object clear(Continuation continuation);
}
