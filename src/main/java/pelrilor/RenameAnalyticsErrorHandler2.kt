/*
 * Logs failures of tracking the confirm-rename analytic event under the analytics tag when
 * installed as the coroutine exception handler; the exception is not rethrown.
 */
package pelrilor

import com.cyrelor.android.modules.logger.di.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class RenameAnalyticsErrorHandler(
    key: CoroutineExceptionHandler.Key,
) : CoroutineExceptionHandler, AbstractCoroutineContextElement(key) {
    override fun handleException(
        context: CoroutineContext,
        exception: Throwable,
    ) {
        Log.e("[ANALYTICS] Error while tracking confirm rename analytic event.", exception)
    }
}
