/*
 * Coroutine exception handler that records a failure stopping a move as an error log entry.
 */
package app.files

import com.cyrelor.android.modules.logger.di.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Constructed with the key that coroutine contexts use to find exception handlers.
 */
class MoveStopErrorHandler( key: CoroutineExceptionHandler.Key ) :
  AbstractCoroutineContextElement( key ), CoroutineExceptionHandler {
  override fun handleException( context: CoroutineContext, exception: Throwable ) {
    Log.e( "[FILE_OR_DIRECTORY_OPERATIONS] Error while stopping move (1).", exception )
  }
}
