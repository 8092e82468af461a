/*
 * Runs log sharing for the report-a-problem screen. shareLogs starts a coroutine that runs the
 * injected use case, unlocks the resulting task into a file Uri and hands the Uri to a callback. A
 * StateFlow flag shows whether a run is active and makes repeat calls no-ops. The coroutine sets
 * the flag, and finally or ShareLogsExceptionHandler clears it, with the handler also reporting
 * null. A separate nullable flow holds a single ShareLogsEvent until clearEvent resets it.
 */
package app.reportproblem

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.continuation.ProvidersModule as ProviderModule
import app.filesystem.UnlockTask
import app.scope2.viewModelScope
import com.cyrelor.android.modules.logger.di.Log
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ReportProblemViewModel(
    private val generateRecentLogUseCase: suspend () -> UnlockTask,
) : ViewModel() {
    companion object {
        val FACTORY: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                // The application entry must be present, though the created model never reads it.
                // The use case comes from ProviderModule.
                if (extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] == null) {
                    throw IllegalArgumentException("Cannot create ViewModel without a context.")
                }
                return ReportProblemViewModel(
                    generateRecentLogUseCase = ProviderModule.recentLogsZipperProvider::invoke,
                ) as T
            }
        }
    }

    private var shareJob: Job? = null

    /**
     * This is internal so that ShareLogsExceptionHandler can reset the flag when sharing fails.
     */
    internal val shareLogsInProgressInternal =
        MutableStateFlow(false)

    val shareLogsInProgress: StateFlow<Boolean> = shareLogsInProgressInternal.asStateFlow()

    private val eventsInternal = MutableStateFlow<ShareLogsEvent?>(null)
    val events: StateFlow<ShareLogsEvent?> = eventsInternal

    /**
     * Clears the current event.
     */
    fun clearEvent() {
        eventsInternal.value = null
    }

    fun showEvent() {
        // StateFlow ignores setting a value equal to the current one, so clearEvent must run
        // before another Requested is seen again.
        eventsInternal.value = ShareLogsEvent.Requested
    }


    /**
     * Prepares application logs for sharing as a file.
     *
     * @param context The context used to prepare the log file.
     * @param onLogsReady The callback function that is invoked upon completion. It receives the prepared
     * log file's Uri, or `null` if preparing the logs failed.
     */
    fun shareLogs(
        context: Context,
        onLogsReady: (file: Uri?) -> Unit,
    ) {
        Log.v("[REPORT_PROBLEM] User requested to share logs. isShareLogsInProgressInternal :  ${shareLogsInProgressInternal.value}")

        if (shareLogsInProgressInternal.value) {
            Log.d("[REPORT_PROBLEM] Share logs already in progress, ignoring click.")
            return
        }

        // Any job still referenced is cancelled before a new one replaces it, so only one share
        // job is tracked.
        shareJob?.cancel()

        shareJob = viewModelScope().launch(
            context = ShareLogsExceptionHandler(
                viewModel = this@ReportProblemViewModel,
                onLogsReady = onLogsReady,
            ),
        ) {
            shareLogsInProgressInternal.value = true

            try {
                Log.i("[REPORT_PROBLEM] Start preparing logs for sharing...")
                val unlockTask = generateRecentLogUseCase()
                val logFile: Uri? = unlockTask.unlock(context)
                Log.i("[REPORT_PROBLEM] Prepared logs for sharing successfully.")

                // unlock may return null, which is passed on as is. An exception thrown before
                // this line skips the callback, and finally still clears the flag.
                onLogsReady(logFile)
            } finally {
                Log.i("[REPORT_PROBLEM] Completed preparing logs for sharing.")
                shareLogsInProgressInternal.value = false
            }
        }
    }
}
