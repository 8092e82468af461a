/*
 * Coroutine exception handler that logs an uncaught error from starting a file upload.
 */
package app.files

import com.cyrelor.android.modules.logger.di.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class UploadStartErrorHandler ( key: CoroutineExceptionHandler.Key ) :
  AbstractCoroutineContextElement( key ), CoroutineExceptionHandler {
  /**
   * Runs only for exceptions the coroutine did not catch itself, and only logs them.
   */
  override fun handleException( context: CoroutineContext, exception: Throwable) {
    Log.e( "[FILE_OPERATION] Error while starting file upload.", exception )
  }
}
