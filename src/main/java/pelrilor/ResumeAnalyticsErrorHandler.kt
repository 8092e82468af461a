/*
 * Exception handler for tracking the on-resume analytics event. Unlike the other handlers here, it
 * reports through Log.w rather than Log.e, with a fixed message.
 */
package pelrilor

import kotlinx.coroutines.CoroutineExceptionHandler
import com.cyrelor.android.modules.logger.di.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

internal class ResumeAnalyticsErrorHandler(
    key: CoroutineExceptionHandler.Key
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.w("[ANALYTICS] Error while tracking on resume analytics event.", exception)
    }
}
