package app.account2;

import kotlin.coroutines.Continuation;

/**
 * All cleanup calls suspend; setEnabled toggles the cleaner.
 */
public interface RemoteCleaner {

    Object cleanUp(Continuation continuation);

    Object clearCache(Continuation continuation);

    Object removeStale(Continuation continuation);

    Object setEnabled(boolean enabled, Continuation continuation);
}
