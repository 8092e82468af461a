package app.dao;

import kotlin.coroutines.Continuation;

/**
 * Adds an explicit start before any processing call.
 */
public abstract class StartableWork implements WorkRunner {

    public abstract Object start(Continuation continuation);
}
