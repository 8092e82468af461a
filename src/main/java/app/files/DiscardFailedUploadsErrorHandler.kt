/*
 * Handles uncaught failures while failed uploads are discarded: the exception is only logged at
 * error level.
 */
package app.files

import com.cyrelor.android.modules.logger.di.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The key type has one value, CoroutineExceptionHandler.Key, so this element is registered as the
 * context's exception handler.
 */
internal class DiscardFailedUploadsErrorHandler(
    key: CoroutineExceptionHandler.Key,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(
        context: CoroutineContext,
        exception: Throwable,
    ) = Log.e("[FILE_OPERATION] Error while discarding failed file uploads.", exception)
}
