/*
 * Exception handler for the coroutine that refreshes the file explorer; an uncaught failure is
 * only logged at error level.
 */
package app.files

import com.cyrelor.android.modules.logger.di.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * CoroutineExceptionHandler.Key is the sole value of this type, so the element is found as the
 * context's handler.
 */
internal class RefreshFileExplorerErrorHandler(
    key: CoroutineExceptionHandler.Key,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(
        context: CoroutineContext,
        exception: Throwable,
    ) = Log.e("[FILE_OR_DIRECTORY_OPERATIONS] Error while refreshing file explorer.", exception)
}
