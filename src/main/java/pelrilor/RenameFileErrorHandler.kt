/*
 * Logs any uncaught exception from the rename file operation with the photo backup tag; the
 * handler keeps no state and does not undo or retry the rename.
 */
package pelrilor

import com.cyrelor.android.modules.logger.di.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class RenameFileErrorHandler(
    key: CoroutineExceptionHandler.Key,
) : CoroutineExceptionHandler, AbstractCoroutineContextElement(key) {
    override fun handleException(
        context: CoroutineContext,
        exception: Throwable,
    ) {
        Log.e("[PHOTO_BACKUP] Error while during rename file operation.", exception)
    }
}
