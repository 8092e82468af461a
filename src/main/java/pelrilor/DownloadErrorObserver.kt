/*
 * Logs any exception that reaches this coroutine exception handler under the photo backup tag with
 * a download-error message; nothing is rethrown or retried, so the failure ends at the log.
 */
package pelrilor

import com.cyrelor.android.modules.logger.di.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class DownloadErrorObserver(
    key: CoroutineExceptionHandler.Key,
) : CoroutineExceptionHandler, AbstractCoroutineContextElement(key) {
    override fun handleException(
        context: CoroutineContext,
        exception: Throwable,
    ) {
        Log.e("[PHOTO_BACKUP] Error while observing download errors in photo backup screen.", exception)
    }
}
