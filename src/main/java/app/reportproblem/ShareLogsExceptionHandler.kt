package app.reportproblem

import android.net.Uri
import com.cyrelor.android.modules.logger.di.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Custom exception handler for the share logs coroutine.
 *
 * If an exception occurs during the log collection or sharing process,
 * the in-progress state is reset, the error is logged, and the callback is invoked with null.
 *
 * @param viewModel The ViewModel to reset the sharing state.
 * @param onLogsReady Callback to invoke with null in case of failure.
 */
class ShareLogsExceptionHandler(
    private val viewModel: ReportProblemViewModel,
    private val onLogsReady: (file: Uri?) -> Unit,
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    /**
     * Coroutine exception handlers are not called for cancellation, so a cancelled share never
     * invokes onLogsReady.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Cleared here too so later shareLogs calls are not ignored after a failure.
        viewModel.shareLogsInProgressInternal.value = false
        Log.e("[REPORT_PROBLEM] Error while sharing logs.", exception)
        // On failure the caller gets null, the same value as when no log file was produced.
        onLogsReady(null)
    }
}
