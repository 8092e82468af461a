package app.dao;

import kotlin.coroutines.Continuation;

/**
 * Adds a state flow and an explicit start to the WorkRunner call.
 */
public abstract class WorkSource implements WorkRunner {

    public abstract Fd.f_2 getStateFlow();

    public abstract Object startWork(Continuation continuation);
}
