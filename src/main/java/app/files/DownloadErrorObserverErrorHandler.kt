/*
 * Exception handler for the coroutine that observes download errors on the file explorer screen;
 * failures are only logged.
 */
package app.files

import com.cyrelor.android.modules.logger.di.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * CoroutineExceptionHandler.Key is the only possible key, so the context always finds this element
 * as its handler.
 */
internal class DownloadErrorObserverErrorHandler(
    key: CoroutineExceptionHandler.Key,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(
        context: CoroutineContext,
        exception: Throwable,
    ) = Log.e("[FILE_OPERATION] Error while observing download errors in file explorer screen.", exception)
}
