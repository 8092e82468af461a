package com.cyrelor.android.modules.tried

/**
 * Thrown when the value of a failed operation result is asked for. error is the failure's error;
 * when that is a Throwable it is also the cause.
 */
class TriedFailureException(
    val error: Any
) : Exception("Operation failed: $error", error as? Throwable)
