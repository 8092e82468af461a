/*
 * Drives an email-verification onboarding screen through LiveData. It loads the user's email on
 * creation, checks whether the email is verified, resends the verification email and forwards
 * analytics events. Each action launches a coroutine from AppScope.fromViewModel, with a handler
 * that logs exceptions. The check and resend actions switch uiState to Variant.Secondary while
 * running and back to Variant.Primary when they finish or fail, and they publish their outcome
 * through verificationStatus.
 */
package app.onboarding3

import app.result.OperationResult
import app.filesystem.ReconnectTask
import app.filesystem.RefreshTokenTask
import app.filesystem.StartTask
import onboarding.OnboardingProviders as ProvidersModule
import app.event.AnalyticsEventTracker
import app.event.Event
import app.analytics.AnalyticsTracker
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.cyrelor.android.modules.logger.di.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import app.scope2.ViewModelScopes as AppScope

/**
 * Each dependency is a suspend lambda, so every coroutine obtains its use case when it runs rather
 * than at construction.
 */
class OnboardingViewModel(
    private val analytics: suspend () -> AnalyticsEventTracker,
    private val getCurrentUserUseCase: suspend () -> RefreshTokenTask,
    private val refreshCurrentUserUseCase: suspend () -> ReconnectTask,
    private val resendVerificationEmailUseCase: suspend () -> StartTask
) : ViewModel() {
    /**
     * Starts at Primary and is Secondary only while a check or resend coroutine is in flight.
     */
    private val mutableUiState = MutableLiveData<Variant>(Variant.Primary)
    val uiState: LiveData<Variant>
        get() = mutableUiState

    /**
     * Null means there is no outcome to show. The check, resend and markResendSending set it, and
     * clearVerificationStatus resets it.
     */
    private val mutableVerificationStatus: MutableLiveData<VerificationState?> =
        MutableLiveData(null)
    val verificationStatus: LiveData<VerificationState?>
        get() = mutableVerificationStatus

    /**
     * Has no value at first and keeps none if loadUserEmail fails.
     */
    private val mutableUserEmail: MutableLiveData<String> = MutableLiveData()
    val userEmail: LiveData<String>
        get() = mutableUserEmail

    /**
     * Runs once per ViewModel instance, so the email fetch starts as soon as the screen's
     * ViewModel is created.
     */
    init {
        loadUserEmail()
    }

    fun checkEmailVerification() {
        mutableUiState.value = Variant.Secondary

        // On any exception from reconnect or refresh, reports CheckState.Error and restores
        // Primary, so the screen is not left in Secondary.
        val errorHandler = CoroutineExceptionHandler { _, ex ->
            Log.e("[ONBOARDING_OPERATION] Error while checking if email is verified.", ex)
            mutableVerificationStatus.value = VerificationState.CheckState.Error
            mutableUiState.value = Variant.Primary
        }

        AppScope.fromViewModel(this).launch(errorHandler) {
            // Refresh the current user before reading its verification flag
            refreshCurrentUserUseCase().reconnect()
            val userInfo = getCurrentUserUseCase().refresh()
            // The outcome depends only on the emailVerified flag returned by refresh.
            if (!userInfo.emailVerified) {
                mutableVerificationStatus.value = VerificationState.CheckState.Unverified
            } else {
                mutableVerificationStatus.value = VerificationState.CheckState.Verified
            }
            // Reached only on success; the handler covers the exception path.
            mutableUiState.value = Variant.Primary
        }
    }

    /**
     * Lets the screen consume a shown outcome, so that re-observing does not repeat it.
     */
    fun clearVerificationStatus() {
        mutableVerificationStatus.value = null
    }

    /**
     * Public, so the screen can reload the email after the call from init.
     */
    fun loadUserEmail() {
        val errorHandler = CoroutineExceptionHandler { _, ex ->
            Log.e("[ONBOARDING_OPERATION] Error while getting current user.", ex)
        }

        AppScope.fromViewModel(this).launch(errorHandler) {
            val userInfo = getCurrentUserUseCase().refresh()
            // A null email is published as an empty string.
            mutableUserEmail.value = userInfo.email ?: ""
        }
    }

    /**
     * resendVerificationEmail does not set Sending itself, so a caller that wants that state shown
     * calls this first.
     */
    fun markResendSending() {
        mutableVerificationStatus.value = VerificationState.Sending
    }

    fun resendVerificationEmail() {
        mutableUiState.value = Variant.Secondary

        // A thrown exception maps to ResendState.Error, whereas a returned Failure maps to
        // ResendState.Failure below.
        val errorHandler = CoroutineExceptionHandler { _, ex ->
            Log.e("[ONBOARDING_OPERATION] Error while resending verification email.", ex)
            mutableVerificationStatus.value = VerificationState.ResendState.Error
            mutableUiState.value = Variant.Primary
        }

        AppScope.fromViewModel(this).launch(errorHandler) {
            when (resendVerificationEmailUseCase().start()) {
                is OperationResult.Success -> {
                    mutableVerificationStatus.value = VerificationState.ResendState.Sent
                }
                is OperationResult.Failure -> {
                    mutableVerificationStatus.value = VerificationState.ResendState.Failure
                }
            }
            // Reached after either result branch, so the spinner state always clears when start
            // returns normally.
            mutableUiState.value = Variant.Primary
        }
    }

    /**
     * Analytics failures are only logged and never touch uiState or verificationStatus.
     */
    fun trackAnalyticsEvent(event: Event.Verification) {
        val errorHandler = CoroutineExceptionHandler { _, ex ->
            Log.e("[ANALYTICS] Error while tracking email verification analytics event.", ex)
        }

        AppScope.fromViewModel(this).launch(errorHandler) {
            analytics().track(event)
        }
    }

    companion object {
        /**
         * Builds the ViewModel from the providers module and the AnalyticsTracker object. Each
         * provider is fetched when create runs, and its invoke is called each time the ViewModel
         * asks for that use case.
         */
        val FACTORY: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                return OnboardingViewModel(
                    analytics = { AnalyticsTracker },
                    getCurrentUserUseCase = ProvidersModule.getCurrentUserUseCaseProvider()::invoke,
                    refreshCurrentUserUseCase = ProvidersModule.getRefreshCurrentUserUseCaseProvider()::invoke,
                    resendVerificationEmailUseCase = ProvidersModule.getResendVerificationEmailUseCaseProvider()::invoke
                ) as T
            }
        }
    }
}
