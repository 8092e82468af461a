/*
 * Logs uncaught failures while stopping a move to trash; its log tag is (2), to tell it apart from
 * the first handler.
 */
package app.files

import com.cyrelor.android.modules.logger.di.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The key can only be CoroutineExceptionHandler.Key, which registers this element as the context's
 * exception handler.
 */
internal class StopMoveToTrashTwoErrorHandler(
    key: CoroutineExceptionHandler.Key,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(
        context: CoroutineContext,
        exception: Throwable,
    ) = Log.e("[FILE_OR_DIRECTORY_OPERATIONS] Error while stopping move to trash (2).", exception)
}
