/*
 * Runs sign-in from onboarding. signIn launches a coroutine that tracks the click, gets a
 * BootstrapTask from the injected supplier, bootstraps it with the given Context, tracks
 * completion and then calls onAuthenticationDone. An exception at any of these steps skips the
 * rest and goes to OnboardingAuthErrorHandler, which logs it, tries to track a failure event and
 * then calls onAuthenticationFailed.
 */
package app.onboarding

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.analytics.AnalyticsTracker
import app.continuation.ProvidersModule
import app.event.AnalyticsEventTracker
import app.event.Event
import app.filesystem.BootstrapTask
import app.scope2.AppScope
import com.cyrelor.android.modules.logger.di.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class OnboardingViewModel(
    private val analytics: suspend () -> AnalyticsEventTracker,
    private val signInUseCase: suspend () -> BootstrapTask,
) : ViewModel() {
    companion object {
        val viewModelFactory: ViewModelProvider.Factory =
            object : ViewModelProvider.Factory {
                @Suppress("UnusedPrivateMember")
                override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                    // modelClass is ignored and the result is cast without a check;
                    // signInUseCaseProvider() is called once per create, and its invoke runs each
                    // time signInUseCase is called.
                    return OnboardingViewModel(
                        { AnalyticsTracker },
                        ProvidersModule.signInUseCaseProvider()::invoke,
                    ) as T
                }
            }
    }

    fun signIn(
        context: Context,
        onAuthenticationDone: () -> Unit,
        onAuthenticationFailed: () -> Unit,
    ) {
        // Launches in the scope from AppScope.createScope() instead of viewModelScope; the
        // ViewModel is passed so the handler can reach the private analytics supplier.
        AppScope.createScope().launch(OnboardingAuthErrorHandler(onAuthenticationFailed, this)) {
            Log.i("[ONBOARDING_OPERATION] Starting sign-in process.")

            // Track the continue-with-sign-in click
            analytics().track(Event.UiClick.ContinueWithSignIn)

            // The click is tracked first, so if that tracking call throws, sign-in ends before
            // bootstrap and is reported as an authentication failure.
            val signInUseCaseInstance = signInUseCase()
            signInUseCaseInstance.bootstrap(context)
            analytics().track(Event.Auth.AuthCompleted.DefaultAuthCompleted)

            // If onAuthenticationDone itself throws, the handler also catches that and then calls
            // onAuthenticationFailed.
            onAuthenticationDone()
            Log.i("[ONBOARDING_OPERATION] Sign-in process completed successfully.")
        }
    }

    class OnboardingAuthErrorHandler(
        private val onAuthenticationFailed: () -> Unit,
        private val viewModel: OnboardingViewModel,
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(
            context: CoroutineContext,
            exception: Throwable,
        ) {
            Log.e("[ONBOARDING_OPERATION] Error while authenticating.", exception)
            try {
                // runBlocking holds the thread running the handler until the failure event is
                // tracked; catching Exception lets onAuthenticationFailed still run when tracking
                // throws.
                runBlocking {
                    // Track the authentication failure, tagged with the exception description
                    viewModel.analytics().track(Event.Auth.AuthCompleted.Failure(exception.toString()))
                }
            } catch (trackingException: Exception) {
                Log.e("[ONBOARDING_OPERATION] Error while tracking authentication failure.", trackingException)
            }
            // Runs after tracking of the failure event is attempted, so callers are notified last.
            onAuthenticationFailed()
        }
    }
}
