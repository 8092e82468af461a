/*
 * A coroutine exception handler that logs, at error level under the directory-operation tag, any
 * uncaught exception from a coroutine that tracks the create-folder analytics event.
 */
package app.files

import com.cyrelor.android.modules.logger.di.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class CreateFolderTrackingHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e("[DIRECTORY_OPERATION] Error while tracking create folder analytic event.", exception)
    }
}
