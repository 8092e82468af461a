/*
 * Exception handler for the add-photos analytics coroutine: an uncaught failure is logged at error
 * level and nothing else happens.
 */
package app.files

import com.cyrelor.android.modules.logger.di.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * CoroutineExceptionHandler.Key has a single value, so this element always fills the context's
 * exception handler slot.
 */
internal class AddPhotosAnalyticsErrorHandler(
    key: CoroutineExceptionHandler.Key,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(
        context: CoroutineContext,
        exception: Throwable,
    ) {
        Log.e("[ANALYTICS] Error while tracking add photos analytic event.", exception)
    }
}
