/*
 * Coroutine exception handler for uncaught exceptions raised while cancelling a download during a
 * file-copy send. It passes them to Log.e with a fixed message and then returns.
 */
package pelrilor

import kotlinx.coroutines.CoroutineExceptionHandler
import com.cyrelor.android.modules.logger.di.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

internal class CancelDownloadErrorHandler(
    key: CoroutineExceptionHandler.Key
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e("[PHOTO_BACKUP] Error while cancelling file download while sending file copy.", exception)
    }
}
