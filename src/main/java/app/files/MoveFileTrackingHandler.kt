/*
 * A coroutine exception handler that logs, at error level under the file-or-directory tag, any
 * uncaught exception raised while moving a file or directory.
 */
package app.files

import com.cyrelor.android.modules.logger.di.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class MoveFileTrackingHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e("[FILE_OR_DIRECTORY_OPERATIONS] Error while moving file or directory from file explorer.", exception)
    }
}
