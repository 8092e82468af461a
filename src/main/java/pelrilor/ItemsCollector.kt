/*
 * Replaces only the files field of the view model's UI state with each emitted list; update
 * applies the copy atomically, so other fields written at the same time are kept.
 */
package pelrilor

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class ItemsCollector(private val viewModel: PelriLorViewModel) : FlowCollector<List<PresentationModeResult>> {
    suspend fun handleItems(list: List<PresentationModeResult>) { viewModel.uiState.update { it.copy(files = list) } }

    override suspend fun emit(value: List<PresentationModeResult>) { handleItems(value) }
}
