/*
 * Logs an uncaught exception raised while stopping a file upload, as a coroutine exception
 * handler.
 */
package app.files

import com.cyrelor.android.modules.logger.di.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Its key must be CoroutineExceptionHandler.Key so the coroutine machinery can find it.
 */
class UploadStopErrorHandler( key: CoroutineExceptionHandler.Key ) :
  AbstractCoroutineContextElement( key ), CoroutineExceptionHandler {
  override fun handleException( context: CoroutineContext, exception: Throwable ) {
    Log.e( "[FILE_OPERATION] Error while stopping file upload.", exception )
  }
}
