/*
 * Drives the onboarding screen through two LiveData streams: navigation, which starts at Loading
 * and moves to a passphrase step or to WorkspaceNotFound, and operation, which starts null and
 * carries Pending, Failed or Succeeded. Each dependency is a suspend factory that is called inside
 * a viewModelScope coroutine, so it is obtained only when an action runs. resolveWorkspace checks
 * the remote workspace, then reads the passphrase and, when there is one, parses the user key
 * before navigating. checkReferrer sets the operation from the referrer check. The
 * resolveWorkspace and checkReferrer handlers log exceptions and set an operation state, while the
 * handleEvent handler only logs.
 */
package app.onboarding2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import app.analytics.AnalyticsTracker
import app.di.AuthModule
import app.status.KeyMissingError
import app.event.AnalyticsEventTracker
import app.event.Event
import app.result.OperationResult
import app.usecase.CheckRemoteWorkspaceUseCase
import app.usecase.DefaultedPassphraseUseCase
import app.usecase.HasReferrerUseCase
import app.usecase.ParseUserKeyUseCase
import com.cyrelor.android.modules.logger.di.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

/**
 * Onboarding view model.
 */
class OnboardingViewModel(
    private val analytics: suspend () -> AnalyticsEventTracker,
    private val getDefaultedPassphraseUseCase: suspend () -> DefaultedPassphraseUseCase,
    private val checkRemoteWorkspaceUseCase: suspend () -> CheckRemoteWorkspaceUseCase,
    private val createUserKeyUseCase: suspend () -> ParseUserKeyUseCase,
    private val hasReferrerUseCase: suspend () -> HasReferrerUseCase,
) : ViewModel() {
    /**
     * Starts at Loading so observers have a value before resolveWorkspace finishes.
     */
    private val navigationState = MutableLiveData<OnboardingState>(OnboardingState.Loading)
    val navigation: LiveData<OnboardingState> = navigationState

    /**
     * Null means there is no operation to show. clearOperation returns to null, whereas
     * resetOperation and cancelOperation set Pending.
     */
    private val operationState = MutableLiveData<OnboardingOperation?>(null)
    val operation: LiveData<OnboardingOperation?> = operationState

    /**
     * Clears the onboarding operation state.
     */
    fun clearOperation() {
        operationState.value = null
    }

    fun resolveWorkspace() {
        viewModelScope.launch(
            CoroutineExceptionHandler { _, exception ->
                Log.e("[ONBOARDING_OPERATION] Error while loading workspace.", exception)
                // Exceptions from any step, including key parsing, end here, so the view sees the
                // same failure as a non-key error result.
                operationState.value = OnboardingOperation.Failed.Errored.WorkspaceLoadFailed
            }
        ) {
            // The factory is awaited first, then the use case is invoked.
            val result = checkRemoteWorkspaceUseCase().invoke()

            when (result) {
                is OperationResult.Success -> {
                    val hasWorkspace = result.value

                    // A successful check that returns false is handled like a KeyMissingError
                    // failure: both navigate to WorkspaceNotFound.
                    if (!hasWorkspace) {
                        navigationState.value = OnboardingState.Navigation.WorkspaceNotFound
                    } else {
                        val passphrase = getDefaultedPassphraseUseCase().invoke()
                        val newState = when {
                            // A null passphrase stops at MissingReferrer without parsing a key.
                            passphrase == null -> {
                                OnboardingState.Navigation.PassphraseStep.MissingReferrer
                            }
                            else -> {
                                // The parse result is discarded. Only a thrown exception stops the
                                // step, and the handler then sets WorkspaceLoadFailed instead of
                                // PassphraseCompleted.
                                createUserKeyUseCase().invoke(passphrase)
                                OnboardingState.Navigation.PassphraseStep.PassphraseCompleted
                            }
                        }

                        // Set only after key parsing returns, so observers never see
                        // PassphraseCompleted before that step.
                        navigationState.value = newState
                    }
                }
                is OperationResult.Failure -> {
                    when (val error = result.error) {
                        is KeyMissingError -> {
                            navigationState.value = OnboardingState.Navigation.WorkspaceNotFound
                        }
                        else -> {
                            // Other errors change only the operation. Navigation keeps its current
                            // value, which is Loading on a first call.
                            Log.e("[ONBOARDING_OPERATION] Error while checking remote workspace: $error")
                            operationState.value = OnboardingOperation.Failed.Errored.WorkspaceLoadFailed
                        }
                    }
                }
            }
        }
    }

    fun checkReferrer() {
        viewModelScope.launch(
            CoroutineExceptionHandler { _, exception ->
                Log.e("[ONBOARDING_OPERATION] Error while checking referrer.", exception)
                // A failed check is reported as Pending, the same as a missing referrer, so the
                // view cannot tell the two apart.
                operationState.value = OnboardingOperation.Pending
            }
        ) {
            val hasReferrer = hasReferrerUseCase().invoke()

            // Only an exact true succeeds. For example, both false and null give Pending.
            operationState.value = if (hasReferrer == true) {
                OnboardingOperation.Succeeded
            } else {
                OnboardingOperation.Pending
            }
        }
    }

    /**
     * Reset onboarding operation state to Pending.
     */
    fun resetOperation() {
        operationState.value = OnboardingOperation.Pending
    }

    /**
     * Cancel onboarding operation if any.
     */
    fun cancelOperation() {
        // Same effect as resetOperation. No running coroutine is cancelled; only the state
        // changes.
        operationState.value = OnboardingOperation.Pending
    }

    /**
     * Report authentication analytics event.
     */
    fun handleEvent(event: Event.Auth) {
        viewModelScope.launch(
            CoroutineExceptionHandler { _, exception ->
                Log.e("[ANALYTICS] Error while tracking analytics event.", exception)
            }
        ) {
            // Tracking errors are only logged, and neither LiveData changes.
            analytics().track(event)
        }
    }

    companion object {
        /**
         * View model factory.
         */
        val FACTORY: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            // modelClass and extras are ignored, and an OnboardingViewModel is always built, so
            // the cast holds only when OnboardingViewModel is requested.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                // Each call of a factory lambda calls invoke on the matching AuthModule member.
                return OnboardingViewModel(
                    analytics = { AnalyticsTracker },
                    getDefaultedPassphraseUseCase = AuthModule.defaultedPassphraseUseCase::invoke,
                    checkRemoteWorkspaceUseCase = AuthModule.checkRemoteWorkspaceUseCase::invoke,
                    createUserKeyUseCase = AuthModule.createUserKeyUseCase::invoke,
                    hasReferrerUseCase = AuthModule.hasReferrerUseCase::invoke,
                ) as T
            }
        }
    }
}
