/*
 * Exception handler for the coroutine that tracks the re-download click analytics event. Any
 * uncaught exception is handed to Log.e with a fixed message and is not rethrown.
 */
package pelrilor

import kotlinx.coroutines.CoroutineExceptionHandler
import com.cyrelor.android.modules.logger.di.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

internal class ReDownloadAnalyticsErrorHandler(
    key: CoroutineExceptionHandler.Key
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e("[ANALYTICS] Error while tracking re-download clicked analytic event.", exception)
    }
}
