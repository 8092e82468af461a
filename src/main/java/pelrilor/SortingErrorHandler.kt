/*
 * Exception handler for the sorting update: it logs the failure and then clears the view model's
 * sorting-ongoing flag, so a failed sort does not leave that flag set.
 */
package pelrilor

import com.cyrelor.android.modules.logger.di.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class SortingErrorHandler(
    key: CoroutineExceptionHandler.Key,
    private val viewModel: PelriLorViewModel
) : CoroutineExceptionHandler, AbstractCoroutineContextElement(key) {
    override fun handleException(
        context: CoroutineContext,
        exception: Throwable,
    ) {
        Log.e("[PHOTO_BACKUP] Error while updating file sorting.", exception)
        viewModel.setSortingOngoing(false)
    }
}
