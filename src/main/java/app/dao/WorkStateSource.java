package app.dao;

import kotlin.coroutines.Continuation;

/**
 * The battery and network flags are set through separate suspending calls, each independent of
 * start and stop.
 */
public abstract class WorkStateSource implements WorkRunner {

    public abstract Fd.f_2 getWorkStateFlow();

    public abstract Object setBatteryRequired(boolean required, Continuation continuation);

    public abstract Object setNetworkRequired(boolean required, Continuation continuation);

    public abstract Object start(Continuation continuation);

    public abstract Object stopWork(Continuation continuation);
}
