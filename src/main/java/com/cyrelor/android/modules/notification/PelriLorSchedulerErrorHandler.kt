/*
 * Coroutine exception handler that logs any uncaught exception from the coroutine it is attached
 * to, with a message about stopping the Photo Backup scheduler; the caller supplies the context
 * key.
 */
package com.cyrelor.android.modules.notification

import com.cyrelor.android.modules.logger.di.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class PelriLorSchedulerErrorHandler(
    key: CoroutineExceptionHandler.Key,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e("[NOTIFICATION_OPERATION] Error while stopping Photo Backup scheduler.", exception)
    }
}
