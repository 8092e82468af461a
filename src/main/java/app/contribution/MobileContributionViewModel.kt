/*
 * Holds the mobile contribution flag as a nullable StateFlow and applies user toggles of it. At
 * creation it reads the settings flow and copies each emitted flag into the state. A toggle runs
 * runContributionFlow, which saves the new flag, tracks analytics events chosen by the UI source,
 * and then calls either the start or the stop dependency. Dependencies are suspend lambdas that
 * are invoked only when each step runs.
 */
package app.contribution

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.Companion.APPLICATION_KEY
import androidx.lifecycle.viewmodel.CreationExtras
import app.analytics.Analytics
import app.contribution.ContributionProviders as ProvidersModule
import app.event.AnalyticsEventTracker
import app.event.Event
import app.filesystem.DrainTask
import app.filesystem.PublishTask
import app.filesystem3.UserSettings
import app.routes.Routes
import app.scope2.viewModelScope
import app.work.CacheClearer
import app.work.SyncScheduler
import com.cyrelor.android.modules.logger.di.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Each dependency lambda is invoked again on every use, so one flow may call it more than once.
 */
class MobileContributionViewModel(
    private val context: Context,
    private val analytics: suspend () -> AnalyticsEventTracker,
    private val getSettingsUseCase: suspend () -> DrainTask,
    private val startMobileContributionUseCase: suspend () -> CacheClearer,
    private val stopMobileContributionUseCase: suspend () -> SyncScheduler,
    private val updateSettingsUseCase: suspend () -> PublishTask
) : ViewModel() {

    /**
     * Null until the first settings emission arrives, and also whenever a null settings value is
     * emitted.
     */
    private val mutableUiState = MutableStateFlow<Boolean?>(null)

    /**
     * State exposed to the UI at every moment in time.
     */
    val uiState: StateFlow<Boolean?> = mutableUiState

    init {
        // The handler only covers failures of this coroutine, such as drain() throwing. The
        // collection started by launchIn runs as a separate coroutine in viewModelScope() and does
        // not inherit this handler.
        viewModelScope().launch(CoroutineExceptionHandler { _, throwable ->
            Log.e("[CONTRIBUTION] Error while retrieving mobile contribution settings.", throwable)
        }) {
            val settings = getSettingsUseCase().drain()
            // Each emission overwrites the state; a null settings value gives null rather than
            // keeping the previous flag.
            settings.onEach { mutableUiState.value = it?.mobileContributionEnabled }
                .launchIn(viewModelScope())
        }
    }

    /**
     * Launches and returns at once. Failures are only logged, and uiState changes only when the
     * settings flow emits the saved value.
     */
    fun applyContributionState(isEnabled: Boolean, uiContext: AnalyticsConsentSource) {
        viewModelScope().launch(
            CoroutineExceptionHandler { _, throwable ->
                Log.e("[CONTRIBUTION] Error while updating mobile contribution settings.", throwable)
            }
        ) {
            runContributionFlow(
                context = context,
                analytics = analytics,
                isEnabled = isEnabled,
                startMobileContributionUseCase = startMobileContributionUseCase,
                stopMobileContributionUseCase = stopMobileContributionUseCase,
                uiContext = uiContext,
                updateSettingsUseCase = updateSettingsUseCase,
            )
        }
    }

    companion object {
        val FACTORY: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                // APPLICATION_KEY supplies the Application, which becomes the stored context. If
                // it is absent, error throws IllegalStateException.
                val application = extras[APPLICATION_KEY]
                    ?: error("Cannot create ViewModel without a context.")

                // modelClass is ignored, so the unchecked cast holds only when this factory is
                // asked for MobileContributionViewModel.
                return MobileContributionViewModel(
                    context = application,
                    analytics = { Analytics },
                    getSettingsUseCase = ProvidersModule.getSettingsUseCase()::invoke,
                    startMobileContributionUseCase = Routes.exportFlow()::invoke,
                    stopMobileContributionUseCase = Routes.cleanupFlow()::invoke,
                    updateSettingsUseCase = ProvidersModule.updateSettingsUseCase()::invoke,
                ) as T
            }
        }

        internal fun withContributionEnabled(
            isEnabled: Boolean,
            settings: UserSettings,
        ): UserSettings {
            return settings.withMobileContributionEnabled(isEnabled)
        }

        /**
         * Runs in order: save, then analytics, then start or stop. A failure at any step skips the
         * steps after it.
         */
        internal suspend fun runContributionFlow(
            context: Context,
            analytics: suspend () -> AnalyticsEventTracker,
            isEnabled: Boolean,
            startMobileContributionUseCase: suspend () -> CacheClearer,
            stopMobileContributionUseCase: suspend () -> SyncScheduler,
            uiContext: AnalyticsConsentSource,
            updateSettingsUseCase: suspend () -> PublishTask,
        ) {
            // publish receives the transform and reports success as a Boolean. False returns
            // early, so no events are tracked and neither start nor stop runs.
            val result = updateSettingsUseCase().publish { withContributionEnabled(isEnabled, it) }
            if (!result) return

            // For example, SETTINGS with isEnabled true tracks Settings.Contribution with value
            // true, then UiClick.ContributionOn. The switch source tracks only the click event,
            // and the validate button tracks only Auth.Contribution.
            when (uiContext) {
                AnalyticsConsentSource.SETTINGS -> {
                    analytics()
                        .track(Event.Settings.Contribution(amount = 1.0, amountUnit = "GB", value = isEnabled))
                    analytics().track(
                        if (isEnabled) Event.UiClick.ContributionOn
                        else Event.UiClick.ContributionOff
                    )
                }

                AnalyticsConsentSource.ONBOARDING_CONTRIBUTION_SCREEN_SWITCH -> analytics().track(
                    if (isEnabled) Event.UiClick.ContributionOn
                    else Event.UiClick.ContributionOff
                )

                AnalyticsConsentSource.ONBOARDING_CONTRIBUTION_SCREEN_VALIDATE_BUTTON -> analytics()
                    .track(Event.Auth.Contribution(amount = 1.0, amountUnit = "GB", value = isEnabled))
            }

            // True calls clearCache on the start dependency with the stored context. False calls
            // scheduleSync on the stop dependency.
            if (isEnabled) {
                startMobileContributionUseCase().clearCache(context = context)
            } else {
                stopMobileContributionUseCase().scheduleSync(context)
            }
        }
    }
}
