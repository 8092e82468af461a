/*
 * Serves as the coroutine exception handler for the view model's key-creation launch. Any
 * exception thrown while creating, storing or validating the key is logged and then shown to the
 * user as the network-error state.
 */
package onboarding

import com.cyrelor.android.modules.logger.di.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Typed exception handler for user key creation failures.
 */
class CreateUserKeyExceptionHandler(private val viewModel: OnboardingViewModel) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e("[ONBOARDING_OPERATION] Error while generating user key.", exception)
        // postValue can be called from any thread, and the failing coroutine may not be on the
        // main thread.
        viewModel.state.postValue(
            OnboardingState.Loading.Failure.Error.NetworkError
        )
    }
}
