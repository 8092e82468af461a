/*
 * Runs onboarding workspace creation and exposes its outcome as LiveData. createWorkspace launches
 * one coroutine that calls three use cases in a fixed order and posts Success to state once all
 * have returned. A failure instead posts Failure to error, which stays set until clearError posts
 * null. The use cases come from suspend factories that Factory binds to provider invoke
 * references, so each is obtained only inside the coroutine.
 */
package onboarding.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.cyrelor.android.modules.logger.di.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import providers.createUserKeyUseCaseProvider
import providers.createWorkspaceUseCaseProvider
import providers.subscribeToFreePlanUseCaseProvider
import app.scope2.ViewModelScopes as AppScope
import usecase.CreateUserKeyUseCase
import usecase.CreateWorkspaceUseCase
import usecase.SubscribeToFreePlanUseCase

internal class OnboardingViewModel(
    private val createUserKeyUseCase: suspend () -> CreateUserKeyUseCase,
    private val createWorkspaceUseCase: suspend () -> CreateWorkspaceUseCase,
    private val subscribeToFreePlanUseCase: suspend () -> SubscribeToFreePlanUseCase
) : ViewModel() {

    private val mutableState = MutableLiveData<OnboardingState>(OnboardingState.Initial)
    val state: LiveData<OnboardingState> = mutableState

    /**
     * A null value means no failure is pending; the UI is expected to call clearError once it has
     * shown one.
     */
    private val mutableError = MutableLiveData<WorkspaceResult?>(null)
    val error: LiveData<WorkspaceResult?> = mutableError

    fun clearError() {
        mutableError.postValue(null)
    }

    fun createWorkspace() {

        // An exception from any step skips the remaining steps and the Success post, so state
        // stays Initial and only error changes.
        AppScope.fromViewModel(this).launch(CoroutineExceptionHandler { _, error ->
            Log.e("[ONBOARDING_OPERATION] Error while completing workspace creation.", error)
            mutableError.postValue(WorkspaceResult.Failure)
        }) {
            // The key created here is the input to workspace creation, so these two calls cannot
            // be reordered.
            val newUserKey = createUserKeyUseCase().invoke(null)
            createWorkspaceUseCase().invoke(newUserKey)
            subscribeToFreePlanUseCase().invoke()

            // postValue is used because the coroutine may not run on the main thread.
            mutableState.postValue(OnboardingState.Success)
        }
    }

    companion object {
        val Factory: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                // modelClass and extras are ignored, so every request gets an OnboardingViewModel,
                // cast to T without a check.
                return OnboardingViewModel(
                    createUserKeyUseCaseProvider::invoke,
                    createWorkspaceUseCaseProvider::invoke,
                    subscribeToFreePlanUseCaseProvider::invoke
                ) as T
            }
        }
    }
}
