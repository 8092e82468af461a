/*
 * Coroutine exception handler that logs an uncaught failure while cancelling a download during a
 * copy send.
 */
package app.files

import com.cyrelor.android.modules.logger.di.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class CopyCancelErrorHandler ( key: CoroutineExceptionHandler.Key ) :
  AbstractCoroutineContextElement( key ), CoroutineExceptionHandler {
  override fun handleException( context: CoroutineContext, exception: Throwable ) {
    // Only logs; nothing is rethrown from this handler.
    Log.e( "[FILE_OPERATION] Error while cancelling file download while sending file copy.", exception )
  }
}
