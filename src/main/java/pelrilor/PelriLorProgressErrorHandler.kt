/*
 * Coroutine exception handler for the coroutine that observes Photo Backup progress. An uncaught
 * failure there is passed with a fixed message to Log.e and goes no further.
 */
package pelrilor

import kotlinx.coroutines.CoroutineExceptionHandler
import com.cyrelor.android.modules.logger.di.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

internal class PelriLorProgressErrorHandler(
    key: CoroutineExceptionHandler.Key
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e("[PHOTO_BACKUP] Error while observing Photo Backup progress information.", exception)
    }
}
