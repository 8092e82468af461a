/*
 * Writes each emitted online-refresh flag into the UI state's isProgressInformationVisible field,
 * so that field shows the value the upstream flow emitted last.
 */
package pelrilor

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class OnlineFlagCollector(private val viewModel: PelriLorViewModel) : FlowCollector<Boolean> {
    suspend fun handleOnlineFlag(isOnlineRefreshInProgress: Boolean) {
        viewModel.uiState.update { it.copy(isProgressInformationVisible = isOnlineRefreshInProgress) }
    }

    override suspend fun emit(value: Boolean) { handleOnlineFlag(value) }
}
