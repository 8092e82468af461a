/*
 * Decides which top-level screen the app shows and publishes that choice as a navigation state,
 * alongside a second state that reports whether file operations are running. Routing checks, in
 * order, authentication, the local workspace and onboarding (or a feature experiment), any
 * shared-content intent, and pending migrations. Each dependency is a suspend function that
 * returns the object, so it is resolved inside the coroutine that needs it rather than at
 * construction. Observers of running file operations and session events are kept in two job
 * fields, so repeated start calls do not stack collectors and the cancel methods can stop them.
 * The remaining methods launch one-off coroutines for analytics, migrations, support and prompt
 * updates, and each logs its own failures.
 */
package com.cyrelor.android.modules.ui.navigation

import kotlinx.coroutines.flow.asSharedFlow
import app.event.AnalyticsEventTracker
import app.event.Event
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import com.cyrelor.android.modules.logger.di.Log
import app.contribution.AnalyticsConsentSource as ContributionSource
import app.contribution.MobileContributionViewModel
import app.work.RunningOperationCountSourceImpl as ObserveRunningFileOperationsCountUseCase
import app.work.MobileContributionStarter as StartMobileContributionUseCase
import app.work.StopContributionStarter as StopMobileContributionUseCase
import app.routes.Routes.downloadFlow as observeRunningFileOperationsCountUseCaseProvider
import app.routes.Routes.exportFlow as startMobileContributionUseCaseProvider
import app.routes.Routes.cleanupFlow as stopMobileContributionUseCaseProvider
import app.filesystem.LocalWorkspaceCheck as CheckLocalWorkspaceUseCase
import app.filesystem.CurrentUserProvider as GetCurrentUserUseCase
import app.filesystem.AuthenticationChecker as IsUserAuthenticatedUseCase
import app.filesystem.EnvironmentRefreshRepository as RefreshEnvironmentUseCase
import app.filesystem.IntercomHomeLauncher as ShowIntercomHomeUseCase
import app.filesystem.SettingsRepositoryImpl as UpdateSettingsUseCase
import experiment.FeatureExperiment
import experimentinjection.featureExperimentProvider
import app.featureflag.FeatureFlag
import app.continuation.ProvidersModule.localWorkspaceCheckProvider as checkLocalWorkspaceUseCaseProvider
import app.continuation.ProvidersModule.currentUserProviderProvider as getCurrentUserUseCaseProvider
import app.continuation.ProvidersModule.authenticationCheckerProvider as isUserAuthenticatedUseCaseProvider
import app.continuation.ProvidersModule.environmentRefreshRepositoryProvider as refreshEnvironmentUseCaseProvider
import app.continuation.ProvidersModule.intercomHomeLauncherProvider as showIntercomHomeUseCaseProvider
import app.continuation.ProvidersModule.settingsRepositoryProvider as updateSettingsUseCaseProvider
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import migration.Migrator
import migrationinjection.getMigrator
import app.filesystem3.SyncOutcome as EnvironmentResult
import session.sessionEvents
import app.scope.ScopeHolder.scope as choiceToShowStorageFullPrompt
import tracking.Analytics

/**
 * Every dependency is wrapped in a suspend lambda, which is why the code calls them as x()() or
 * x().member. The context held here is the one the factory supplies, which is the application.
 */
class NavigationViewModel(
    private val context: Context,
    private val analytics: suspend () -> AnalyticsEventTracker,
    private val checkLocalWorkspaceUseCase: suspend () -> CheckLocalWorkspaceUseCase,
    private val featureExperiment: suspend () -> FeatureExperiment,
    private val getCurrentUserUseCase: suspend () -> GetCurrentUserUseCase,
    private val isUserAuthenticatedUseCase: suspend () -> IsUserAuthenticatedUseCase,
    private val migrationManager: suspend () -> Migrator,
    private val observeRunningFileOperationsCountUseCase: suspend () -> ObserveRunningFileOperationsCountUseCase,
    private val refreshEnvironmentUseCase: suspend () -> RefreshEnvironmentUseCase,
    private val showIntercomHomeUseCase: suspend () -> ShowIntercomHomeUseCase,
    private val startMobileContributionUseCase: suspend () -> StartMobileContributionUseCase,
    private val stopMobileContributionUseCase: suspend () -> StopMobileContributionUseCase,
    private val updateSettingsUseCase: suspend () -> UpdateSettingsUseCase,
) : ViewModel() {

    /**
     * Holds the coroutine that collects the running-operations count. The isActive check in
     * observeRunningFileOperations uses it to avoid a second collector, and cancelLoadJob cancels
     * it.
     */
    private var loadJob: Job? = null
    /**
     * Holds the session-events collector, with the same guard and cancel pairing as loadJob.
     */
    private var sessionJob: Job? = null

    /**
     * Null means no routing decision has been made yet, so observers must treat null as "not
     * decided" and not as a screen.
     */
    private val _uiState = MutableStateFlow<NavigationUiState?>(null)
    val uiState: StateFlow<NavigationUiState?> = _uiState

    /**
     * Stays null until the first count is collected. After that it holds only Running or Idle.
     */
    private val _events = MutableStateFlow<FileOperationsState?>(null)
    val events: StateFlow<FileOperationsState?> = _events


    /**
     * The exception handler only logs, so a thrown error leaves the navigation state untouched,
     * unlike a returned Unknown failure.
     */
    fun refreshEnvironment(){
        viewModelScope.launch(
            CoroutineExceptionHandler { _, throwable ->
                Log.e("[DIAGNOSTICS] Error while refreshing environment.", throwable)
            },
        ){
            // The first call resolves the use case and the second runs it. Only an Unknown
            // failure drops the UI to Idle; any other result leaves the current state as it is.
            val result = refreshEnvironmentUseCase()()
            if (result is EnvironmentResult.Failure.Unknown) {
                setIdleState()
            }
        }
    }

    /**
     * Unlike most launchers here, the handler also resets the UI to Idle, so a failure anywhere in
     * routing still leaves the screen with a defined state.
     */
    fun handleIncomingIntent(intent: Intent? = null) {
        viewModelScope.launch(
            CoroutineExceptionHandler { _, throwable ->
                Log.e("[AUTHENTICATION] Error while performing top level routing.", throwable)
                setIdleState()
            },
        ) {
            routeTopLevel(intent)
        }
    }

    // Picks the first screen from the authentication, local workspace and share intent state.
    private suspend fun routeTopLevel(intent: Intent?) {
        // Authentication is checked first and returns early, so an unauthenticated user is sent to
        // authentication even when a share intent is present.
        if (isUserAuthenticatedUseCase()().not()) {
            _uiState.value = NavigationUiState.NavigateToAuthentication
            return
        }

        // When the workspace check fails, the intent is never parsed: the user goes either to
        // onboarding or through the contribution experiment to the profile screen.
        if (checkLocalWorkspaceUseCase()().not()) {
            if (getCurrentUserUseCase()().hasCompletedOnboarding.not()) {
                _uiState.value = NavigationUiState.NavigateToOnboarding
                return
            }
            checkContributionStatus()
            return
        }

        // A null intent and an intent whose action is not a send action both produce null here.
        // For example, an ACTION_VIEW intent falls through to the migration check.
        when (val parsedEvent = intent?.let(::parseIntent)) {
            // A send intent whose clip data yields no URIs still routes to storage or clean-up
            // rather than being ignored.
            NavigationEvent.External.Share.NoUris -> {
                _uiState.value = NavigationUiState.NavigateToStorageOrCleanUp
            }
            is NavigationEvent.External.Share.UrisEvent -> {
                _uiState.value = NavigationUiState.NavigateToConfirmMoveScreen(parsedEvent.uris)
            }
            null -> {
                // Only when no share event applies do migrations decide the screen. With none
                // pending, markReadyAndObserve also starts the file-operations observer.
                if (migrationManager().hasPendingMigrations()) {
                    _uiState.value = NavigationUiState.NavigateToMigration
                } else {
                    markReadyAndObserve()
                }
            }
        }
    }

    /**
     * Saves the latest migration id before routing, then routes with no intent, so share parsing
     * is skipped on this path. Its handler only logs and does not reset the UI to Idle.
     */
    fun authenticateAndRoute() {
        viewModelScope.launch(
            CoroutineExceptionHandler { _, throwable ->
                Log.e("[AUTHENTICATION] Error while handling authentication done.", throwable)
            },
        ) {
            migrationManager().saveLatestMigrationId()
            routeTopLevel(null)
        }
    }

    private fun setIdleState() {
        _uiState.value = NavigationUiState.Idle
    }

    /**
     * Three fallbacks, namely no experiment data, an inactive experiment and a user who is not
     * enrolled, all lead to the profile with the backdrop marked as seen. Only an active
     * experiment with an enrolled user reads the flag value.
     */
    private suspend fun checkContributionStatus() {
        val featureData =
            featureExperiment().get(flag = FeatureFlag.RemoveContributionPageFlag)
        if (featureData == null) {
            _uiState.value = NavigationUiState.NavigateToProfile(hasSeenProfileBackdrop = true)
        } else if (featureData.isExperimentActive().not()) {
            _uiState.value = NavigationUiState.NavigateToProfile(hasSeenProfileBackdrop = true)
        } else if (featureData.isUserInExperiment().not()) {
            _uiState.value = NavigationUiState.NavigateToProfile(hasSeenProfileBackdrop = true)
        } else {
            // The value defaults to false when the key is absent. If it is true, the backdrop flag
            // becomes false and the contribution flow is launched. If it is false, the backdrop
            // flag is true and nothing is launched.
            val hasRemovedContributionPage =
                featureData.getBoolean("contribution_page_removed", false)

            val hasUserSeenProfileBackdrop = hasRemovedContributionPage.not()

            if (hasRemovedContributionPage) {
                // Runs as a separate coroutine, so the profile state below is set without waiting
                // for it. A failure in the contribution flow is only logged and does not change
                // navigation.
                viewModelScope.launch(
                    CoroutineExceptionHandler { _, throwable ->
                        Log.e(
                            "[CONTRIBUTION] Error while updating mobile contribution settings during A/B test.",
                            throwable,
                        )
                    },
                ) {
                    MobileContributionViewModel.runContributionFlow(
                        context,
                        analytics,
                        true,
                        startMobileContributionUseCase,
                        stopMobileContributionUseCase,
                        ContributionSource.ONBOARDING_CONTRIBUTION_SCREEN_VALIDATE_BUTTON,
                        updateSettingsUseCase,
                    )
                }
            }

            _uiState.value =
                NavigationUiState.NavigateToProfile(
                    hasSeenProfileBackdrop = hasUserSeenProfileBackdrop,
                )
        }
    }

    /**
     * Public as well as called from routing. Calling it again re-emits the settings state, but the
     * guard in observeRunningFileOperations prevents a second collector.
     */
    fun markReadyAndObserve() {
        _uiState.value = NavigationUiState.NavigateToSettings
        observeRunningFileOperations()
    }

    /**
     * Each tracking method below follows the same pattern. It launches its own coroutine, resolves
     * the tracker, sends one click event, and only logs failures, so a tracking error never
     * reaches the caller or changes state.
     */
    fun trackTrashNavigation() {
        viewModelScope.launch(
            CoroutineExceptionHandler { _, throwable ->
                Log.e(
                    "[ANALYTICS] Error while tracking navigate to Trash analytics event.",
                    throwable,
                )
            },
        ) {
            analytics().track(event = Event.UiClick.NavigateTrash)
        }
    }

    fun trackStoreNavigation() {
        viewModelScope.launch(
            CoroutineExceptionHandler { _, throwable ->
                Log.e(
                    "[ANALYTICS] Error while tracking navigate to Store analytics event.",
                    throwable,
                )
            },
        ) {
            analytics().track(event = Event.UiClick.NavigateStore)
        }
    }

    fun trackSettingsNavigation() {
        viewModelScope.launch(
            CoroutineExceptionHandler { _, throwable ->
                Log.e(
                    "[ANALYTICS] Error while tracking navigate to Settings analytics event.",
                    throwable,
                )
            },
        ) {
            analytics().track(event = Event.UiClick.NavigateSettings)
        }
    }

    fun trackReferralLinkNavigation() {
        viewModelScope.launch(
            CoroutineExceptionHandler { _, throwable ->
                Log.e(
                    "[ANALYTICS] Error while tracking navigate to Referral Link analytics event.",
                    throwable,
                )
            },
        ) {
            analytics().track(event = Event.UiClick.NavigateReferralLink)
        }
    }

    /**
     * Safe to call before any observer has started. Once the job is cancelled, isActive is false,
     * so observeRunningFileOperations can start a fresh collector.
     */
    fun cancelLoadJob() {
        loadJob?.cancel()
    }

    /**
     * Every emission resets the UI to Idle, whatever its value, so the payload of a session event
     * is ignored here.
     */
    fun observeSessionChanges() {
        if (sessionJob?.isActive == true) return
        // Launched in viewModelScope, the collection also ends when the view model is cleared,
        // even without cancelSessionJob.
        sessionJob = sessionEvents.asSharedFlow().onEach {
            setIdleState()
        }.launchIn(viewModelScope)
    }

    fun observeRunningFileOperations() {
        // loadJob holds the launched job, which collects the flow itself, so cancelLoadJob stops
        // the collection.
        if (loadJob?.isActive == true) return
        loadJob = viewModelScope.launch(
            CoroutineExceptionHandler { _, throwable ->
                Log.e(
                    "[FILE_OPERATION] Error while observing running file operations count.",
                    throwable,
                )
            },
        ) {
            // The provider is invoked with the held context and then collected. A count of 3 gives
            // Running, while 0, or any value at or below zero, gives Idle.
            observeRunningFileOperationsCountUseCase()(context).collect { count ->
                if (count > 0) {
                    _events.value = FileOperationsState.Running
                } else {
                    _events.value = FileOperationsState.Idle
                }
            }
        }
    }

    /**
     * Cancelling allows a later observeSessionChanges call to start a new collector, because the
     * isActive guard then fails.
     */
    fun cancelSessionJob() {
        sessionJob?.cancel()
    }
    
    fun showIntercom(){
        viewModelScope.launch(
            CoroutineExceptionHandler { _, throwable ->
                Log.e("Error while trying to show Intercom.", throwable)
            },
        ){
            showIntercomHomeUseCase()()
        }
    }

    /**
     * User properties are set before super properties in the same coroutine, so if the first call
     * throws, the second is skipped and the failure is logged.
     */
    fun setAnalyticsProperties(){
        viewModelScope.launch(
            CoroutineExceptionHandler { _, throwable ->
                Log.e("[ANALYTICS] Error while setting analytics properties.", throwable)
            },
        ) {
            analytics().setUserProperties()
            analytics().setSuperProperties()
        }
    }

    /**
     * Uses the context passed in, not the held application context.
     */
    fun runMigrations(context: Context) {
        viewModelScope.launch(
            CoroutineExceptionHandler { _, throwable ->
                Log.e("[DIAGNOSTICS] Error while running migrations.", throwable)
            },
        ){
            migrationManager().runPendingMigrations(context)
        }
    }


    fun trackMoveConfirmed() {
        viewModelScope.launch(
            CoroutineExceptionHandler { _, throwable ->
                Log.e(
                    "[ANALYTICS] Error while tracking move confirmed analytic event.",
                    throwable,
                )
            },
        ) {
            analytics().track(event = Event.UiClick.ValidateMove)
        }
    }

    fun trackPelriLorClick() {
        viewModelScope.launch(
            CoroutineExceptionHandler { _, throwable ->
                Log.e(
                    "[ANALYTICS] Error while tracking navigation to photo backup click.",
                    throwable,
                )
            },
        ) {
            analytics().track(event = Event.UiClick.NavigatePelriLor)
        }
    }
    
    /**
     * Writes false to the shared value through a launched coroutine, so the change lands
     * asynchronously after this call returns.
     */
    fun updateStorageFullPrompt(){
        viewModelScope.launch(
            CoroutineExceptionHandler { _, throwable ->
                Log.e("[STORAGE] Error while update the storage full prompt flow.", throwable)
            },
        ){
            choiceToShowStorageFullPrompt.value = false
        }

    }

    companion object {
        /**
         * Builds the view model from CreationExtras and wires each dependency to a provider
         * function reference or a lambda, so nothing is resolved until a coroutine first needs it.
         */
        val factory: ViewModelProvider.Factory =
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                    // Without the application in the extras, creation fails with an
                    // IllegalStateException instead of building a view model with no context.
                    val application = extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY]
                        ?: error("Cannot create ViewModel without a context.")
                    return NavigationViewModel(
                        context = application,
                        analytics = { Analytics },
                        checkLocalWorkspaceUseCase = checkLocalWorkspaceUseCaseProvider::invoke,
                        featureExperiment = featureExperimentProvider::invoke,
                        getCurrentUserUseCase = getCurrentUserUseCaseProvider::invoke,
                        isUserAuthenticatedUseCase = isUserAuthenticatedUseCaseProvider::invoke,
                        migrationManager = { getMigrator() },
                        observeRunningFileOperationsCountUseCase = observeRunningFileOperationsCountUseCaseProvider::invoke,
                        refreshEnvironmentUseCase = refreshEnvironmentUseCaseProvider::invoke,
                        showIntercomHomeUseCase = showIntercomHomeUseCaseProvider::invoke,
                        startMobileContributionUseCase = startMobileContributionUseCaseProvider::invoke,
                        stopMobileContributionUseCase = stopMobileContributionUseCaseProvider::invoke,
                        updateSettingsUseCase = updateSettingsUseCaseProvider::invoke,
                    ) as T
                }
            }

        /**
         * Only ACTION_SEND and ACTION_SEND_MULTIPLE are treated as shares. Any other action
         * returns null, and routing then treats the intent as absent.
         */
        private fun parseIntent(
            intent: Intent,
        ): NavigationEvent? {
            return when (intent.action) {
                Intent.ACTION_SEND,
                Intent.ACTION_SEND_MULTIPLE,
                -> extractSharedUris(intent)
                else -> null
            }
        }

        private fun extractSharedUris(
            intent: Intent,
        ): NavigationEvent.External.Share {
            // Collects URIs from clip data only. Missing items and items without a URI are
            // skipped, so a clip of three items, one with a null URI, yields a UrisEvent holding
            // two.
            val uris = mutableListOf<Uri>()
            val clipData = intent.clipData
            if (clipData != null) {
                repeat(clipData.itemCount) { index ->
                    val item = clipData.getItemAt(index) ?: return@repeat
                    val uri = item.uri ?: return@repeat
                    uris.add(uri)
                }
            }

            // An empty list, whether from missing clip data or from all items being skipped,
            // becomes NoUris rather than an empty UrisEvent.
            return if (uris.isEmpty()) {
                NavigationEvent.External.Share.NoUris
            } else {
                NavigationEvent.External.Share.UrisEvent(uris = uris)
            }
        }
    }
}
