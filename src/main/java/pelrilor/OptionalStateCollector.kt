package pelrilor

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import app.filesystem3.PelriLorEntry

class OptionalStateCollector(private val viewModel: PelriLorViewModel) : FlowCollector<PelriLorEntry?> {

    override suspend fun emit(value: PelriLorEntry?) {
        updateOptionalState(value)
    }

    private suspend inline fun updateOptionalState(pelriLorEntry: PelriLorEntry?) {
        // A null entry sets isPelriLorEnabled to false, the same as an entry reporting it
        // disabled.
        viewModel.uiStateFlow().update { viewState ->
            viewState.copy(isPelriLorEnabled = pelriLorEntry?.isPelriLorEnabled() ?: false)
        }
    }
}
