package app.work;

import android.content.Context;

import kotlin.coroutines.Continuation;

public interface QuotaChecker {
    /**
     * Returns a value directly or a suspension marker, following the Kotlin coroutine convention.
     */
    Object checkQuota(Context context, Continuation continuation);
}
