/*
 * Exception handler for the coroutine that makes files online only; each uncaught failure is only
 * logged at error level.
 */
package app.files

import com.cyrelor.android.modules.logger.di.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * CoroutineExceptionHandler.Key has one value, so this element always serves as the context's
 * exception handler.
 */
internal class OnlineOnlyErrorHandler(
    key: CoroutineExceptionHandler.Key,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(
        context: CoroutineContext,
        exception: Throwable,
    ) = Log.e("[FILE_OPERATION] Error while making files online only.", exception)
}
