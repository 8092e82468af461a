/*
 * Exception handler for coroutines stopping a file download; it logs the failure at error level.
 */
package app.files

import com.cyrelor.android.modules.logger.di.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class FirstDownloadStopErrorHandler ( key: CoroutineExceptionHandler.Key ) :
  AbstractCoroutineContextElement( key ), CoroutineExceptionHandler {
  override fun handleException( context: CoroutineContext, exception: Throwable ) {
    // The (1) separates this stop path from the (2) handler's log.
    Log.e( "[FILE_OPERATION] Error while stopping file download (1).", exception )
  }
}
