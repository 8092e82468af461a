/*
 * Going by its log message, this handler is for the check of whether the Photo Backup first-time
 * experience is complete; failures are only logged.
 */
package app.files

import com.cyrelor.android.modules.logger.di.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The key is always CoroutineExceptionHandler.Key, so a context containing this element uses it
 * for uncaught exceptions.
 */
internal class PelriLorCheckErrorHandler(
    key: CoroutineExceptionHandler.Key,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(
        context: CoroutineContext,
        exception: Throwable,
    ) {
        Log.e("[PHOTO_BACKUP] Error while checking Photo Backup first time user experience completion.", exception)
    }
}
