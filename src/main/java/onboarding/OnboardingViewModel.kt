package onboarding

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import onboarding.OnboardingProviders as ProvidersModule
import app.filesystem.ParseTokenTask
import app.filesystem.PassphraseValidator
import app.filesystem.SubscribeTask
import app.scope2.ViewModelScopes as AppScope
import kotlinx.coroutines.launch

/**
 * ViewModel for the onboarding passphrase creation flow.
 *
 * The current UI state is exposed through [uiState] as an [OnboardingState].
 */
class OnboardingViewModel(
    private val createUserKeyUseCase: suspend () -> ParseTokenTask,
    private val showIntercomHomeUseCase: suspend () -> SubscribeTask,
    private val validateUserKeyUseCase: suspend () -> PassphraseValidator
) : ViewModel() {

    companion object {
        val Factory = object : ViewModelProvider.Factory {
            // Ignores modelClass and always builds an OnboardingViewModel, so the unchecked cast
            // holds only when callers request this class.
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                return OnboardingViewModel(
                    createUserKeyUseCase = ProvidersModule.provideCreateUserKeyUseCase()::invoke,
                    showIntercomHomeUseCase = ProvidersModule.provideShowIntercomHomeUseCase()::invoke,
                    validateUserKeyUseCase = ProvidersModule.provideValidateUserKeyUseCase()::invoke
                ) as T
            }
        }
    }

    /**
     * Internal rather than private so CreateUserKeyExceptionHandler can post the failure state.
     */
    internal val state = MutableLiveData<OnboardingState>(OnboardingState.Loading.Failure.Processing)

    val uiState: LiveData<OnboardingState> = state

    /**
     * Resets the UI state to Processing (idle state).
     */
    fun resetState() {
        // setValue must run on the main thread, unlike the postValue calls made from coroutines.
        state.value = OnboardingState.Loading.Failure.Processing
    }

    /**
     * Creates and stores the user key, then validates it and posts the resulting state.
     * Failures are logged and reported as a network error.
     */
    fun createUserKey(keyRoot: String) {
        // Set synchronously before launching, so the UI shows the in-progress state before any
        // posted result.
        state.value = OnboardingState.Loading.Success

        // Anything thrown by key creation or validation reaches the handler and ends as
        // NetworkError.
        AppScope.fromViewModel(this).launch(CreateUserKeyExceptionHandler(this)) {
            val createKeyTask = createUserKeyUseCase.invoke()
            // The key must be stored before validation runs, since validate() takes no input.
            createKeyTask.parseToken(keyRoot)

            val result = validateUserKeyUseCase.invoke().validateUserKey()

            when (result) {
                PassphraseValidator.ValidationResult.Invalid.UnknownError -> state.postValue(OnboardingState.Loading.Failure.Error.NetworkError)
                PassphraseValidator.ValidationResult.Invalid.WrongPassphrase -> state.postValue(OnboardingState.Loading.Failure.Error.ValidationError)
                // A valid key is mapped to the success state, not an error.
                PassphraseValidator.ValidationResult.Valid -> state.postValue(OnboardingState.Completed)
                PassphraseValidator.ValidationResult.Invalid.MissingUserKey -> state.postValue(OnboardingState.Hidden)
            }
        }
    }

    /**
     * Show Intercom help screen with its own exception handling.
     * Errors are only logged and don't change the UI state.
     */
    fun showIntercomHome() {
        // Failures here are only logged, so uiState keeps its current value.
        AppScope.fromViewModel(this).launch(HelpExceptionHandler()) {
            showIntercomHomeUseCase.invoke().subscribe()
        }
    }
}
