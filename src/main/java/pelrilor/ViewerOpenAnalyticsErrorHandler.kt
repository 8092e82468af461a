/*
 * Logs failures of tracking the file viewer screen open analytics event under the analytics tag;
 * as the coroutine's exception handler it keeps the exception from going further.
 */
package pelrilor

import com.cyrelor.android.modules.logger.di.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ViewerOpenAnalyticsErrorHandler(
    key: CoroutineExceptionHandler.Key,
) : CoroutineExceptionHandler, AbstractCoroutineContextElement(key) {
    override fun handleException(
        context: CoroutineContext,
        exception: Throwable,
    ) {
        Log.e("[ANALYTICS] Error while tracking FileViewerScreenOpen analytics event.", exception)
    }
}
