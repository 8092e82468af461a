package app.connectivity

import android.content.Context
import app.session2.SessionStorage
import prefs.preferences as getSessionStorage
import com.cyrelor.android.modules.logger.di.Log
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

/**
 * Manages the persisted dismissal state and the state flow for the offline banner visibility.
 * Tracks whether the banner has been dismissed and derives the visibility state from it.
 *
 * ### Key Responsibilities:
 * - Persist the banner's dismissed state using the session storage.
 * - Expose an [isBannerVisibleFlow] that combines the device connectivity state and user dismissal state.
 * - Provide methods to dismiss or reset the offline banner.
 */
class OfflineBannerController(
    context: Context,
    preferences: suspend () -> SessionStorage
) {
    /**
     * Each call to connectionFlow() on this store is collected separately by the visibility flow
     * and by connectionStateFlow.
     */
    private val connectivityDataStore: ConnectionDataStore = ConnectionDataStore.create(context)

    // SharedFlow to trigger banner visibility updates when dismissed state changes.
    // Emitting a new value forces re-evaluation of the banner visibility.
    private val forceUpdateTrigger = MutableSharedFlow<Unit>(replay = 1)

    /**
     * Runs after forceUpdateTrigger is set up, because the launched coroutine may call
     * resetBanner, which emits on it.
     */
    init {
        // On startup, reset the banner state unless it was previously dismissed.
        CoroutineScope(Dispatchers.Default).launch {
            val sessionStorage = preferences()
            if (!sessionStorage.isOfflineBannerDismissed()) {
                // The emit is replayed, so collectors that start later still get this trigger.
                resetBanner()
            }
        }
    }

    // Combined flow that reacts to both connection state and banner dismissal preference.
    // Emits `true` if the banner should be visible, `false` otherwise.
    val isBannerVisibleFlow: Flow<Boolean> = combine(
        connectivityDataStore.connectionFlow(),
        forceUpdateTrigger
            .transformLatest {
                // Fetch the persisted dismissal state when trigger emits a value.
                emitAll(flow { emit(preferences().isOfflineBannerDismissed()) })
            }
            .onStart {
                // Emit the persisted dismissal state as soon as the flow is collected.
                emit(preferences().isOfflineBannerDismissed())
            }
    ) { connectionState, isDismissed ->
        Log.v("[NETWORK] Connection state: $connectionState, Dismissed: $isDismissed")
        // Show the banner only if the device is offline and not dismissed.
        connectionState == ConnectionDataStore.ConnectionState.Offline && !isDismissed
    }

    // Expose the connection state flow.
    val connectionStateFlow = connectivityDataStore.connectionFlow()

    suspend fun dismissBanner() {
        try {
            // The flag is written before the trigger fires, so the re-read in isBannerVisibleFlow
            // sees the new value. If the write throws, no trigger is sent and visibility stays as
            // it was.
            getSessionStorage().setOfflineBannerDismissed(true)
            forceUpdateTrigger.emit(Unit) // Trigger re-evaluation of visibility state.
        } catch (e: CancellationException) {
            // Rethrown so the generic catch below does not swallow coroutine cancellation.
            throw e
        } catch (e: Exception) {
            // Failures are only logged; callers never see an exception other than cancellation.
            Log.e("[NETWORK] Error dismissing offline banner", e)
        }
    }

    suspend fun resetBanner() {
        try {
            // Same write-then-trigger order as dismissBanner.
            getSessionStorage().setOfflineBannerDismissed(false)
            forceUpdateTrigger.emit(Unit) // Trigger re-evaluation of visibility state.
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e("[NETWORK] Error resetting offline banner state", e)
        }
    }
}
