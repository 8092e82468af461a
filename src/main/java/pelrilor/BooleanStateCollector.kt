/*
 * Writes each emitted Boolean into the view model's UI state as isStorageFull. If another writer
 * changed the state meanwhile, update retries the copy.
 */
package pelrilor

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class BooleanStateCollector(
    private val viewModel: PelriLorViewModel
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        updateBooleanState(value)
    }

    private suspend inline fun updateBooleanState(isStorageFull: Boolean) {
        viewModel.uiStateFlow().update { viewState ->
            viewState.copy(isStorageFull = isStorageFull)
        }
    }
}
