/*
 * Catches uncaught exceptions from making files online only and writes them to the log with the
 * photo backup tag; no state is reset and nothing is retried.
 */
package pelrilor

import com.cyrelor.android.modules.logger.di.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class MakeOnlineOnlyErrorHandler(
    key: CoroutineExceptionHandler.Key,
) : CoroutineExceptionHandler, AbstractCoroutineContextElement(key) {
    override fun handleException(
        context: CoroutineContext,
        exception: Throwable,
    ) {
        Log.e("[PHOTO_BACKUP] Error while making files online only.", exception)
    }
}
