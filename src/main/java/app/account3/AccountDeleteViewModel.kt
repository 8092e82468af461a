/*
 * Drives an account-deletion screen. deleteAccount runs the delete task in viewModelScope and
 * reports through two LiveData streams: status shows whether a deletion is running, and state
 * holds its outcome. A Failure returned by the task becomes Failed, while a thrown exception
 * reaches the handler and becomes ErrorOccurred. The two tracking methods send analytics events on
 * their own, and each logs its own errors. The companion factory wires in the default analytics
 * tracker and the account deleter provider.
 */
package app.account3

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import app.event.AnalyticsDefaults
import app.event.AnalyticsEventTracker
import app.event.Event
import app.continuation.ProvidersModule
import app.result.OperationResult
import app.filesystem.ReloadTask
import com.cyrelor.android.modules.logger.di.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class AccountDeleteViewModel(
    private val analytics: suspend () -> AnalyticsEventTracker,
    private val deleteAccountUseCase: suspend () -> ReloadTask,
) : ViewModel() {

    /**
     * Null means there is no outcome to show. clearState returns to null, while reset stores the
     * non-null Outcome.Idle instead.
     */
    private val mutableState = MutableLiveData<DeleteResult?>(null)
    val state: LiveData<DeleteResult?> = mutableState

    /**
     * Starts as Idle. deleteAccount sets Deleting before it launches, and both ways the coroutine
     * can end set it back to Idle.
     */
    private val mutableStatus = MutableLiveData<DeleteProgress>(DeleteProgress.Idle)
    val status: LiveData<DeleteProgress> = mutableStatus

    fun reset() {
        mutableState.value = DeleteResult.Outcome.Idle
    }

    fun clearState() {
        mutableState.value = null
    }

    fun trackDeleteConfirmation() {
        // Without this handler, an exception from the tracker would go to the thread's
        // uncaught-exception handler. With it, the event is only logged as lost.
        viewModelScope.launch(CoroutineExceptionHandler { _, e ->
            Log.e("[ANALYTICS] Error while tracking delete account event." , e)
        }) {
            analytics().track(Event.DeleteAccount)
        }
    }

    fun trackDeleteIntent() {
        viewModelScope.launch (CoroutineExceptionHandler { _, e ->
            Log.e("[ANALYTICS] Error while tracking intent to delete account event.", e)
        }) {
            analytics().track(Event.UiClick.DeleteAccount)
        }
    }

    fun deleteAccount() {
        // Set synchronously, so observers see Deleting even before the suspend provider has
        // resolved.
        mutableStatus.value = DeleteProgress.Deleting

        // Runs when the provider or reload throws, so neither result branch runs. It resets status
        // itself because the final reset at the end of the coroutine is never reached.
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            Log.e("[ACCOUNT] Error while deleting account.", throwable)
            mutableState.value = DeleteResult.Outcome.ErrorOccurred
            mutableStatus.value = DeleteProgress.Idle
        }

        viewModelScope.launch(exceptionHandler) {
            // An OperationResult.Failure is an ordinary return value, not an exception, so it maps
            // to Failed rather than ErrorOccurred.
            val deleteState = deleteAccountUseCase().reload()
            when (deleteState) {
                is OperationResult.Success -> {
                    Log.i("[ACCOUNT] Account deleted successfully.")
                    mutableState.value = DeleteResult.Outcome.Deleted
                }
                is OperationResult.Failure -> {
                    Log.e("[ACCOUNT] Account deletion failed.")
                    mutableState.value = DeleteResult.Outcome.Failed
                }
            }
            // Reached only after a result has been returned, so the outcome is already stored when
            // status goes back to Idle.
            mutableStatus.value = DeleteProgress.Idle
            Log.i("[ACCOUNT] Delete account flow completed.")
        }
    }

    companion object {
        /**
         * Ignores modelClass and extras and always builds this view model, then casts it to the
         * requested type.
         */
        val factory: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                return AccountDeleteViewModel(
                    analytics = { AnalyticsDefaults.instance },
                    deleteAccountUseCase = ProvidersModule.accountDeleterProvider::invoke,
                ) as T
            }
        }
    }
}
