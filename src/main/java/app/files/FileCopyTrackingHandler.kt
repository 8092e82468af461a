/*
 * A coroutine exception handler that logs, at error level under the file-operation tag, any
 * uncaught exception raised while sending a file copy from the file explorer.
 */
package app.files

import com.cyrelor.android.modules.logger.di.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class FileCopyTrackingHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e("[FILE_OPERATION] Error while sending file copy from file explorer.", exception)
    }
}
