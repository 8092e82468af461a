/*
 * Handles uncaught coroutine exceptions from observing items to inflate by logging them with the
 * file operation tag; it neither rethrows nor changes any state, so the failure stops at the log.
 */
package pelrilor

import com.cyrelor.android.modules.logger.di.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class InflateErrorHandler(
    key: CoroutineExceptionHandler.Key,
) : CoroutineExceptionHandler, AbstractCoroutineContextElement(key) {
    override fun handleException(
        context: CoroutineContext,
        exception: Throwable,
    ) {
        Log.e("[FILE_OPERATION] Error while observing items to inflate in Photo Backup screen.", exception)
    }
}
