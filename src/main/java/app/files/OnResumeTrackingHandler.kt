/*
 * A coroutine exception handler that logs any uncaught exception from tracking the on-resume
 * analytics event; unlike most handlers here, it logs at warning level.
 */
package app.files

import com.cyrelor.android.modules.logger.di.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class OnResumeTrackingHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.w("[ANALYTICS] Error while tracking on resume analytics event.", exception)
    }
}
