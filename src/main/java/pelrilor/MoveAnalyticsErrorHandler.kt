/*
 * Logs exceptions thrown while tracking the move-clicked analytic event under the analytics tag;
 * logging is its only reaction, and the exception is not passed on.
 */
package pelrilor

import com.cyrelor.android.modules.logger.di.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class MoveAnalyticsErrorHandler(
    key: CoroutineExceptionHandler.Key,
) : CoroutineExceptionHandler, AbstractCoroutineContextElement(key) {
    override fun handleException(
        context: CoroutineContext,
        exception: Throwable,
    ) {
        Log.e("[ANALYTICS] Error while tracking move clicked analytic event.", exception)
    }
}
