package app.work;

import android.content.Context;

import kotlin.coroutines.Continuation;

public interface ConflictResolver {
    /**
     * Returns a value or a suspension marker, following the Kotlin coroutine convention.
     */
    Object resolveConflicts(Context context, Continuation continuation);
}
