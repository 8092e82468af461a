/*
 * Going by its log message, this handler is for marking the Photo Backup first-time experience as
 * complete; uncaught failures are just logged.
 */
package app.files

import com.cyrelor.android.modules.logger.di.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Being keyed by CoroutineExceptionHandler.Key, this element becomes the handler of the context it
 * is added to.
 */
internal class PelriLorCompleteErrorHandler(
    key: CoroutineExceptionHandler.Key,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(
        context: CoroutineContext,
        exception: Throwable,
    ) {
        Log.e("[PHOTO_BACKUP] Error while completing Photo Backup first time user experience.", exception)
    }
}
