/*
 * A coroutine exception handler that logs, at error level under the analytics tag, any uncaught
 * exception from tracking the make-online-only click event.
 */
package app.files

import com.cyrelor.android.modules.logger.di.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class MakeOnlineOnlyTrackingHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e("[ANALYTICS] Error while tracking make online only clicked analytic event.", exception)
    }
}
