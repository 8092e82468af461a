/*
 * Keeps one planSize state for onboarding. Loading starts as soon as the ViewModel is built: it
 * gets a CheckTask from the injected supplier, calls check() and publishes either the capacity or
 * FreePlanUnavailable. Any exception during that load reaches FreePlanErrorHandler, which writes
 * the same FreePlanUnavailable value, so the flow only ever holds a result state. Welcome-event
 * tracking runs on its own, and its failures are only logged.
 */
package app.onboarding

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.analytics.AnalyticsTracker
import app.continuation.ProvidersModule
import app.event.AnalyticsEventTracker
import app.event.Event
import app.filesystem.CheckTask
import androidx.lifecycle.viewModelScope
import com.cyrelor.android.modules.logger.di.Log
import com.cyrelor.android.modules.network.domain.model.Plan
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * ViewModel that manages the free plan size information for onboarding.
 */
class FreePlanViewModel constructor(
    private val analytics: suspend () -> AnalyticsEventTracker,
    private val getFreePlanUseCase: suspend () -> CheckTask,
) : ViewModel() {
    companion object {
        val viewModelFactory: ViewModelProvider.Factory =
            object : ViewModelProvider.Factory {
                @Suppress("UnusedPrivateMember")
                override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                    return FreePlanViewModel(
                        { AnalyticsTracker },
                        ProvidersModule.freePlanProviderProvider::invoke,
                    ) as T
                }
            }
    }

    /**
     * Starts as FreePlanUnavailable, so a read made before the first load finishes looks the same
     * as a failed load.
     */
    private val mutablePlanSize = MutableStateFlow<FreePlanState>(FreePlanState.FreePlanResult.FreePlanUnavailable)
    val planSize: StateFlow<FreePlanState> = mutablePlanSize

    init {
        loadFreePlanSize()
    }

    fun trackWelcomeEvent() {
        viewModelScope.launch(WelcomeEventErrorHandler()) {
            analytics().track(Event.DisplayAuthenticationScreen)
        }
    }

    fun loadFreePlanSize() {
        // Each call launches a new coroutine in viewModelScope, so the load stops when the
        // ViewModel is cleared.
        viewModelScope.launch(FreePlanErrorHandler(this)) {
            // Get free plan size
            val freePlanRemoteSource = getFreePlanUseCase()
            val plan: Plan = freePlanRemoteSource.check()
            // also returns the non-null size, so the run branch only runs when capacityInGibiBytes
            // is null; a capacity of 5 gives FreePlanKnown(5).
            plan.capacityInGibiBytes?.also { size ->
                mutablePlanSize.value = FreePlanState.FreePlanResult.FreePlanKnown(size)
            } ?: run {
                Log.e("[ONBOARDING_OPERATION] Error while loading plan size, missing capacity attribute.")
                mutablePlanSize.value = FreePlanState.FreePlanResult.FreePlanUnavailable
            }
        }
    }

    class WelcomeEventErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(
            context: CoroutineContext,
            exception: Throwable,
        ) {
            Log.e("[ANALYTICS] Error while tracking welcome event.", exception)
        }
    }

    class FreePlanErrorHandler(private val viewModel: FreePlanViewModel) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(
            context: CoroutineContext,
            exception: Throwable,
        ) {
            Log.e("[ONBOARDING_OPERATION] Error while loading plan size.", exception)
            // Reaches the outer class's private flow through the held ViewModel reference.
            viewModel.mutablePlanSize.value = FreePlanState.FreePlanResult.FreePlanUnavailable
        }
    }
}
