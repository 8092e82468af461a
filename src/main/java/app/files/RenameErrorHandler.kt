/*
 * Logs uncaught failures of renaming a file or directory at error level; nothing is rolled back or
 * retried.
 */
package app.files

import com.cyrelor.android.modules.logger.di.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Taking CoroutineExceptionHandler.Key makes this element the exception handler of the context
 * that holds it.
 */
internal class RenameErrorHandler(
    key: CoroutineExceptionHandler.Key,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(
        context: CoroutineContext,
        exception: Throwable,
    ) = Log.e("[FILE_OR_DIRECTORY_OPERATIONS] Error while during rename file or directory operation.", exception)
}
