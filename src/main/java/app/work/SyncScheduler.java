package app.work;

import android.content.Context;

import kotlin.coroutines.Continuation;

public interface SyncScheduler {
    /**
     * This follows the Kotlin coroutine convention: it returns a value or a suspension marker.
     */
    Object scheduleSync(Context context, Continuation continuation);
}
