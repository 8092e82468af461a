package app.work;

import android.content.Context;

import kotlin.coroutines.Continuation;

public interface DeviceSetup {
    /**
     * The Object return and Continuation argument follow the Kotlin coroutine convention: a
     * result, or a suspension marker.
     */
    Object prepareDevice(Context context, Continuation continuation);
}
