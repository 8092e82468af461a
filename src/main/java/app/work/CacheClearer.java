package app.work;

import android.content.Context;

import kotlin.coroutines.Continuation;

public interface CacheClearer {
    /**
     * Returns the result or a suspension marker, following the Kotlin coroutine convention.
     */
    Object clearCache(Context context, Continuation continuation);
}
