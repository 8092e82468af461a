/*
 * Logs at error level any uncaught exception from a coroutine that stops a file download.
 */
package app.files

import com.cyrelor.android.modules.logger.di.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class SecondDownloadStopErrorHandler ( key: CoroutineExceptionHandler.Key ) :
  AbstractCoroutineContextElement( key ), CoroutineExceptionHandler {
  override fun handleException( context: CoroutineContext, exception: Throwable ) {
    // The message ends with (2), separating it from the (1) stop handler's entries.
    Log.e( "[FILE_OPERATION] Error while stopping file download (2).", exception )
  }
}
