/*
 * Mirrors each emitted trash-observing flag into the UI state's isRefreshOngoing field through an
 * atomic update, keeping every other field as it was.
 */
package pelrilor

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class TrashFlagCollector(private val viewModel: PelriLorViewModel) : FlowCollector<Boolean> {
    suspend fun handleTrashFlag(isTrashObserving: Boolean) {
        viewModel.uiState.update { it.copy(isRefreshOngoing = isTrashObserving) }
    }

    override suspend fun emit(value: Boolean) { handleTrashFlag(value) }
}
