/*
 * Exception handler for the move-to-trash coroutine: uncaught failures are logged at error level
 * and nothing more.
 */
package app.files

import com.cyrelor.android.modules.logger.di.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The only value of the key type is CoroutineExceptionHandler.Key, which registers this element as
 * the handler.
 */
internal class MoveToTrashErrorHandler(
    key: CoroutineExceptionHandler.Key,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(
        context: CoroutineContext,
        exception: Throwable,
    ) = Log.e("[FILE_OR_DIRECTORY_OPERATIONS] Error while moving to trash.", exception)
}
