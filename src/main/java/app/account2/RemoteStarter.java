package app.account2;

import kotlin.coroutines.Continuation;

/**
 * Single suspending start call with no arguments.
 */
public interface RemoteStarter {

    Object start(Continuation continuation);
}
