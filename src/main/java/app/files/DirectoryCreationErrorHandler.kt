/*
 * Logs uncaught failures of directory creation at error level; it does not undo or retry anything.
 */
package app.files

import com.cyrelor.android.modules.logger.di.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Passing CoroutineExceptionHandler.Key makes a coroutine context look this element up as its
 * handler.
 */
internal class DirectoryCreationErrorHandler(
    key: CoroutineExceptionHandler.Key,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(
        context: CoroutineContext,
        exception: Throwable,
    ) = Log.e("[DIRECTORY_OPERATION] Error while directory creation.", exception)
}
