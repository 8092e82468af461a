/*
 * Takes each emitted sort rule, falls back to filename ascending when it is null, and passes the
 * rule to the entries use case. Only after that emit returns does it record the rule in the UI
 * state.
 */
package pelrilor

import app.filesystem3.FileSorting.SortingRule
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class SortOrderCollector(private val viewModel: PelriLorViewModel) : FlowCollector<SortingRule?> {
    suspend fun handleSortOrder(sortOrder: SortingRule?) {
        // A null emission becomes FILENAME_ASCENDING, so neither the use case nor the UI state
        // ever receives null.
        val sortOrder = sortOrder ?: SortingRule.FILENAME_ASCENDING
        viewModel.getFileSystemEntriesWithBackgroundWorkInfoFlowUseCase.emit(sortOrder)
        viewModel.uiState.update { currentState ->
            currentState.copy(sortingRule = sortOrder)
        }
    }

    override suspend fun emit(value: SortingRule?) { handleSortOrder(value) }
}
