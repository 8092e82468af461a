/*
 * Exception handler for the sorting-update coroutine. It logs the failure and then clears the view
 * model's sorting-ongoing flag.
 */
package app.files

import com.cyrelor.android.modules.logger.di.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class FileSortingErrorHandler(
    key: CoroutineExceptionHandler.Key,
    private val viewModel: FileExplorerViewModel,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(
        context: CoroutineContext,
        exception: Throwable,
    ) {
        Log.e("[FILE_OR_DIRECTORY_OPERATIONS] Error while updating file sorting.", exception)

        // Without this reset, a failed sort would leave the flag at whatever value it held before
        // the failure.
        viewModel.setSortingOngoing(false)
    }
}
