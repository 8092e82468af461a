/*
 * Stores each emitted ProgressInformation in the view model's UI state as progressInformation. It
 * uses an update that copies the state and changes only that field.
 */
package pelrilor

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import app.filesystem3.ProgressInformation

class RangeCollector(
    private val viewModel: PelriLorViewModel
) : FlowCollector<ProgressInformation> {

    override suspend fun emit(value: ProgressInformation) {
        updateRange(value)
    }

    private suspend inline fun updateRange(progressInformation: ProgressInformation) {
        viewModel.uiStateFlow().update { viewState ->
            viewState.copy(progressInformation = progressInformation)
        }
    }
}
