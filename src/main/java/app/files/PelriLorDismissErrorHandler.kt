/*
 * Going by its log message, this handler is for dismissing the Photo Backup first-time experience;
 * it only logs the exception at error level.
 */
package app.files

import com.cyrelor.android.modules.logger.di.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Only CoroutineExceptionHandler.Key fits this parameter, so the element always registers as the
 * context's exception handler.
 */
internal class PelriLorDismissErrorHandler(
    key: CoroutineExceptionHandler.Key,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(
        context: CoroutineContext,
        exception: Throwable,
    ) {
        Log.e("[PHOTO_BACKUP] Error while dismissing Photo Backup first time experience.", exception)
    }
}
