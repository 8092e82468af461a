/*
 * Backs a settings screen by loading a contribution flag and the current user into a nullable
 * UiState flow on creation, and by sending analytics events on request. Each public method starts
 * its own coroutine in the view model scope, with a handler that only logs failures, so errors
 * never reach the caller and leave uiState unchanged. Dependencies are suspend lambdas resolved on
 * each call, and the companion factory wires them from the providers module.
 */
package app.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope as viewModel
import androidx.lifecycle.viewmodel.CreationExtras
import app.analytics.DefaultAnalyticsEventTracker
import settings.SettingsProviders as ProvidersModule
import app.event.AnalyticsEventTracker
import app.event.Event
import app.filesystem.DrainTask
import app.filesystem.RefreshTokenTask
import app.filesystem3.User
import com.cyrelor.android.modules.logger.di.Log
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

class SettingsViewModel(
    private val analytics: suspend () -> AnalyticsEventTracker,
    private val getCurrentUserUseCase: suspend () -> RefreshTokenTask,
    private val getSettingsUseCase: suspend () -> DrainTask
) : ViewModel() {
    /**
     * Stays null until the first successful load, so readers must treat null as not loaded yet or
     * failed.
     */
    private val _uiState: MutableStateFlow<UiState?> = MutableStateFlow(value = null)
    val uiState: StateFlow<UiState?> = _uiState

    init {
        loadCurrentUser()
    }

    /**
     * Runs the settings lookup and then the user lookup in sequence; if either throws, the handler
     * logs it and no new state is published. An empty settings flow yields a null flag rather than
     * an error.
     */
    fun loadCurrentUser() {
        viewModel.launch(
            context = CoroutineExceptionHandler { _: CoroutineContext, throwable ->
                Log.e("Error while loading current user.", throwable)
            },
            block = {
                val enabled: Boolean? =
                    getSettingsUseCase.invoke().drain().firstOrNull()?.mobileContributionEnabled
                val currentUser: User? = getCurrentUserUseCase.invoke().refresh()
                _uiState.value = UiState(isContributionEnabled = enabled, user = currentUser)
            }
        )
    }

    fun trackNavigationToDeleteAccount() {
        viewModel.launch(
            context = CoroutineExceptionHandler { _: CoroutineContext, throwable ->
                Log.e("Error while tracking navigation to delete account click.", throwable)
            },
            block = {
                analytics.invoke().track(Event.UiClick.NavigateDeleteAccount)
            }
        )
    }

    companion object {
        val VIEW_MODEL_FACTORY: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            // Ignores modelClass and extras and casts unchecked, so it returns a SettingsViewModel
            // whatever class is requested.
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                return SettingsViewModel(
                    analytics = { DefaultAnalyticsEventTracker },
                    getCurrentUserUseCase = ProvidersModule.getCurrentUserUseCaseProvider()::invoke,
                    getSettingsUseCase = ProvidersModule.getSettingsUseCaseProvider()::invoke
                ) as T

            }
        }

    }

    /**
     * Records the LogOut click event, and failures from resolving or calling the tracker are only
     * logged.
     */
    fun trackSignOutScreenOpen() {
        viewModel.launch(
            context = CoroutineExceptionHandler { _: CoroutineContext, throwable ->
                Log.e("Error while tracking SignOutScreenOpen analytics event.", throwable)
            },
            block = {
                analytics.invoke().track(Event.UiClick.LogOut)
            }
        )
    }
}
