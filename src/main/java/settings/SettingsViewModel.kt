/*
 * Builds and exposes the settings screen's state and handles its log-sharing and click-tracking
 * actions. Each dependency is a suspend factory that is called only when needed. Every action runs
 * in its own viewModelScope coroutine, with a handler that logs failures instead of letting them
 * propagate. refreshUiState reads several values in sequence and publishes them together as one
 * SettingsUiState through uiState, which stays null until the first refresh succeeds. shareLogs
 * uses a flag plus the stored job to avoid overlapping runs, and the companion FACTORY wires the
 * dependencies and takes the Application from the creation extras.
 */
package settings

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import app.analytics.AppAnalyticsEventTracker
import androidx.core.app.LocaleManagerCompat
import settings.SettingsProviders as ProvidersModule
import app.event.AnalyticsEventTracker
import app.event.Event
import app.filesystem.AcquireTask
import app.filesystem.DrainTask
import app.filesystem.ObserveStateTask
import app.filesystem.RefreshTokenTask
import app.filesystem2.FileCache
import app.flags.FeatureGateRequest
import app.flags.flag
import app.intent.IntentLauncher
import com.cyrelor.android.modules.logger.di.Log
import feature.experiment.FeatureExperiment
import feature.experiment.di.FeatureExperimentModule
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Dependencies are suspend lambdas rather than instances, so each one is resolved only when an
 * action calls it, and is resolved again on every such call.
 */
class SettingsViewModel(
    private val analytics: suspend () -> AnalyticsEventTracker,
    private val context: Context,
    private val featureExperiment: suspend () -> FeatureExperiment,
    private val getCurrentUserUseCase: suspend () -> RefreshTokenTask,
    private val getDefaultedPassphraseUseCase: suspend () -> ObserveStateTask,
    private val getPelriLorSettingsFlowUseCase: suspend () -> AcquireTask,
    private val getSettingsUseCase: suspend () -> DrainTask,
) : ViewModel() {

    /**
     * Holds the latest log-sharing coroutine so that a new request can cancel it.
     */
    private var shareLogsJob: Job? = null
    /**
     * True while a log-sharing coroutine body runs; both the finally block and the exception
     * handler set it back to false.
     */
    private val shareLogsInProgress = MutableStateFlow(false)

    /**
     * Null means no refresh has succeeded yet; a failed refresh leaves the previous value in
     * place.
     */
    private val mutableUiState = MutableStateFlow<SettingsUiState?>(null)
    val uiState: StateFlow<SettingsUiState?> = mutableUiState

    /**
     * Reads all inputs one after another and assigns the state once at the end, so observers never
     * see a partial mix of old and new values; any thrown error skips the assignment and is only
     * logged.
     */
    fun refreshUiState() {
        viewModelScope.launch(
            CoroutineExceptionHandler { _, throwable ->
                Log.e(
                    "[SETTINGS] Error while refreshing UI state.",
                    throwable,
                )
            },
        ) {
            // Only the first emission is used; null settings give a null mobile-contribution value
            // rather than false.
            val settings = getSettingsUseCase().drain().first()
            val isMobileContributionEnabled = settings?.mobileContributionEnabled
            // Only whether the observed value is null matters here; the value itself is not kept.
            val passphrase = getDefaultedPassphraseUseCase().observe()
            val isPassphraseMissing = passphrase == null
            // A missing flag or a null value counts as not available.
            val isPelriLorAvailable = featureExperiment()
                .flag(request = FeatureGateRequest.PelriLor)?.value ?: false
            // acquire may return null; that case, like a null first item, makes PelriLor count as
            // disabled.
            val pelriLorEntry = getPelriLorSettingsFlowUseCase().acquire()?.first()
            val isPelriLorEnabled = pelriLorEntry?.pelriLorEnabled ?: false

            val isShareDiagnosticLogsAvailable = featureExperiment()
                .flag(request = FeatureGateRequest.ShareLogs)?.value ?: false
            // True when the app-specific locale list has no first entry, for example when the list
            // is empty.
            val hasNoCachedValue =
                LocaleManagerCompat.getApplicationLocales(context)
                    .get(0) == null
            val email = getCurrentUserUseCase().refresh().email
            Log.v("[SETTINGS] isPelriLorAvailable : $isPelriLorAvailable")
            Log.v("[SETTINGS] isShareDiagnosticLogsAvailable : $isShareDiagnosticLogsAvailable")
            mutableUiState.value = SettingsUiState(
                isMobileContribEnabled = isMobileContributionEnabled,
                isPassphraseMissing = isPassphraseMissing,
                isPelriLorAvailable = isPelriLorAvailable,
                isPelriLorEnabled = isPelriLorEnabled,
                isShareDiagnosticLogsAvailable = isShareDiagnosticLogsAvailable,
                hasNoCachedValue = hasNoCachedValue,
                email = email,
            )
        }
    }

    /**
     * Calls made while the flag is true are dropped. Otherwise any job still referenced is
     * cancelled before a new one replaces it in shareLogsJob.
     */
    fun shareLogs(context: Context) {
        // Gracefully handling case where user clicks on share logs multiple times.
        if (shareLogsInProgress.value) {
            Log.d("[SETTINGS] Share logs already in progress, ignoring click.")
            return
        }
        // Gracefully handling case where existing job is on-going.
        shareLogsJob?.cancel()
        shareLogsJob = viewModelScope.launch(
            CoroutineExceptionHandler { _, throwable ->
                shareLogsInProgress.value = false
                Log.e(
                    "[SETTINGS] Error while sharing logs.",
                    throwable,
                )
            },
        ) {
            shareLogsInProgress.value = true
            // The finally block also clears the flag when the job is cancelled, a case that does
            // not reach the exception handler.
            try {
                Log.i("[SETTINGS] Start preparing logs for sharing...")
                val folder = FileCache.LogsFolder
                // The zip path is passed as a string to the share intent under the fixed name
                // logs.zip.
                val zipLogsPath = folder.createLogsZip(context)
                Log.i("[SETTINGS] Prepared logs for sharing and starting share intent...")
                IntentLauncher.shareFile(
                    context = context,
                    name = "logs.zip",
                    path = zipLogsPath.toString(),
                )
            } finally {
                Log.i("[SETTINGS] Completed preparing logs for sharing.")
                shareLogsInProgress.value = false
            }
        }
    }

    /**
     * Tracking failures are logged and swallowed, so a click never crashes the screen; the three
     * track methods differ only in event and message.
     */
    fun trackContributionClick() {
        viewModelScope.launch(
            CoroutineExceptionHandler { _, throwable ->
                Log.e(
                    "[ANALYTICS] Error while tracking navigation to contribution" +
                        " click.",
                    throwable,
                )
            },
        ) {
            // With FACTORY this resolves to AppAnalyticsEventTracker.
            analytics()
                .track(
                    event = Event.UiClick.NavigateContribution,
                )
        }
    }

    /**
     * Same pattern as trackContributionClick, sending NavigatePassphrase.
     */
    fun trackPassphraseClick() {
        viewModelScope.launch(
            CoroutineExceptionHandler { _, throwable ->
                Log.e(
                    "[ANALYTICS] Error while tracking navigation to passphrase" +
                        " click.",
                    throwable,
                )
            },
        ) {
            analytics()
                .track(
                    event = Event.UiClick.NavigatePassphrase,
                )
        }
    }

    /**
     * Same pattern as trackContributionClick, sending NavigateReportProblem.
     */
    fun trackReportProblemClick() {
        viewModelScope.launch(
            CoroutineExceptionHandler { _, throwable ->
                Log.e(
                    "[ANALYTICS] Error while tracking navigation to report a" +
                        " problem click.",
                    throwable,
                )
            },
        ) {
            analytics()
                .track(
                    event = Event.UiClick.NavigateReportProblem,
                )
        }
    }

    companion object {
        val FACTORY = object : ViewModelProvider.Factory {
            // Ignores modelClass and always builds a SettingsViewModel, so the unchecked cast
            // holds only when the requested class is SettingsViewModel or one of its supertypes.
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                // The Application from APPLICATION_KEY serves as context, and creation throws
                // IllegalArgumentException when the extras lack it. Each provider is fetched once
                // here, and its invoke runs on every later call of the matching lambda.
                @Suppress("UNCHECKED_CAST")
                return SettingsViewModel(
                    analytics = { AppAnalyticsEventTracker },
                    context = (extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY]
                        ?: throw IllegalArgumentException("Cannot create ViewModel without a context.")),
                    featureExperiment = FeatureExperimentModule.getFeatureExperimentProvider()::invoke,
                    getCurrentUserUseCase = ProvidersModule.getCurrentUserUseCaseProvider()::invoke,
                    getDefaultedPassphraseUseCase =
                        ProvidersModule.getDefaultedPassphraseUseCaseProvider()::invoke,
                    getPelriLorSettingsFlowUseCase =
                        ProvidersModule.getPelriLorSettingsFlowUseCaseProvider()::invoke,
                    getSettingsUseCase = ProvidersModule.getSettingsUseCaseProvider()::invoke,
                ) as T
            }
        }
    }
}
