package app.account2;

import kotlin.coroutines.Continuation;

/**
 * Lookup by raw mutable-id bytes, or by name without arguments.
 */
public interface RemoteBlobStore {
    Object findByMutableId(byte[] mutableId, Continuation continuation);

    Object findByName(Continuation continuation);
}
