/*
 * Passes uncaught exceptions from stopping a move to Log.e with a message tagged "(1)". The tag
 * tells them apart from the otherwise identical text of StopMoveErrorHandler2.
 */
package pelrilor

import kotlinx.coroutines.CoroutineExceptionHandler
import com.cyrelor.android.modules.logger.di.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

internal class StopMoveErrorHandler1(
    key: CoroutineExceptionHandler.Key
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e("[PHOTO_BACKUP] Error while stopping move (1).", exception)
    }
}
