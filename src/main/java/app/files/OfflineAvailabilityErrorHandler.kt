/*
 * Logs uncaught failures while files are being made available offline; no state is changed and
 * nothing is retried.
 */
package app.files

import com.cyrelor.android.modules.logger.di.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Given CoroutineExceptionHandler.Key, this element takes the exception handler slot of any
 * context it joins.
 */
internal class OfflineAvailabilityErrorHandler(
    key: CoroutineExceptionHandler.Key,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(
        context: CoroutineContext,
        exception: Throwable,
    ) = Log.e("[FILE_OPERATION] Error while making files available offline.", exception)
}
