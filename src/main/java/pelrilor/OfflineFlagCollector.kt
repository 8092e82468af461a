/*
 * Copies each emitted offline-refresh flag into the UI state's isEnablePelriLorVisible field, so
 * that field follows the value the upstream flow emitted last.
 */
package pelrilor

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class OfflineFlagCollector(private val viewModel: PelriLorViewModel) : FlowCollector<Boolean> {
    suspend fun handleOfflineFlag(isOfflineRefreshInProgress: Boolean) {
        viewModel.uiState.update { it.copy(isEnablePelriLorVisible = isOfflineRefreshInProgress) }
    }

    override suspend fun emit(value: Boolean) { handleOfflineFlag(value) }
}
