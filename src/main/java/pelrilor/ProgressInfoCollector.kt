/*
 * Writes each emitted EntryRoot into the view model's UI state as parent, through an update that
 * copies the current state and leaves the other fields alone.
 */
package pelrilor

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import app.filesystem3.EntryRoot

class ProgressInfoCollector(
    private val viewModel: PelriLorViewModel
) : FlowCollector<EntryRoot> {

    override suspend fun emit(value: EntryRoot) {
        updateProgress(value)
    }

    private suspend inline fun updateProgress(parent: EntryRoot) {
        viewModel.uiStateFlow().update { viewState ->
            viewState.copy(parent = parent)
        }
    }
}
