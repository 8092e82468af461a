/*
 * Handler for uncaught exceptions while stopping a file download. Its Log.e message is marked
 * "(2)" so its entries differ from those of StopDownloadErrorHandler1, and nothing is rethrown.
 */
package pelrilor

import kotlinx.coroutines.CoroutineExceptionHandler
import com.cyrelor.android.modules.logger.di.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

internal class StopDownloadErrorHandler2(
    key: CoroutineExceptionHandler.Key
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e("[PHOTO_BACKUP] Error while stopping file download (2).", exception)
    }
}
