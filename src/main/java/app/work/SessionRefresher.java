package app.work;

import android.content.Context;

import kotlin.coroutines.Continuation;

public interface SessionRefresher {
    /**
     * This follows the Kotlin coroutine convention: the result, or a suspension marker.
     */
    Object refreshSession(Context context, Continuation continuation);
}
