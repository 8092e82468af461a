/*
 * Wraps a suspending block in start and end info logs that share one random trace id; any
 * throwable is logged as an error and rethrown.
 */
package app.logging.api

import com.cyrelor.android.modules.logger.di.Log
import java.util.UUID

suspend fun <R> withTrace(
    start: String = "Start",
    end: String = "End",
    error: String = "Failure",
    block: suspend () -> R
): R {
    val traceId = UUID.randomUUID()
    Log.i("$start [TraceId: $traceId]")
    return try {
        block().also { Log.i("$end [TraceId: $traceId]") }
    } catch (t: Throwable) {
        Log.e("$error [TraceId: $traceId]", t)
        throw t
    }
}
