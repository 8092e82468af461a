package coroutines.bridge;

import kotlin.coroutines.Continuation;

import app.value.Bridge;

import provider.ProviderModule;

public abstract class SuspendBridge {

    public static final Bridge bridge = new Bridge();

    public static final Bridge getBridge() {
        return bridge;
    }

    // Hands the suspending call on to the loader held by the shared bridge.
    public static final Object awaitResult(Continuation continuation) {
        // Throws ClassCastException unless the shared bridge's loader is a ProviderModule.Loader.
        return ((ProviderModule.Loader) bridge.getLoader()).load(continuation);
    }
}
