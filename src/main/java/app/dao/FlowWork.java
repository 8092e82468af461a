package app.dao;

/**
 * Exposes a flow alongside the process call from WorkRunner.
 */
public abstract class FlowWork implements WorkRunner {

    public abstract Fd.f_2 getFlow();
}
