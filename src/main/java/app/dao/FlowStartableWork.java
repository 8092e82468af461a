package app.dao;

import kotlin.coroutines.Continuation;

/**
 * Combines a flow with an explicit start on top of WorkRunner.
 */
public abstract class FlowStartableWork implements WorkRunner {

    public abstract Fd.f_2 getFlow();

    public abstract Object start(Continuation continuation);
}
