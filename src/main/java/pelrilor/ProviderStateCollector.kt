/*
 * Turns each emitted view mode into a layout mode and stores it as presentationMode in the view
 * model's UI state.
 */
package pelrilor

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import app.filesystem.ViewModeMapper
import app.filesystem3.ViewModeSettings.ViewMode
import app.typography.LayoutMode

class ProviderStateCollector(
    private val viewModel: PelriLorViewModel
) : FlowCollector<ViewMode?> {

    override suspend fun emit(value: ViewMode?) {
        updateProvider(value)
    }

    private suspend inline fun updateProvider(viewMode: ViewMode?) {
        // The mapper runs only for a non-null mode; a null emission falls back to ListMode.
        viewModel.uiStateFlow().update { viewState ->
            viewState.copy(
                presentationMode = viewMode?.let(ViewModeMapper::toLayoutType) ?: LayoutMode.ListMode
            )
        }
    }
}
