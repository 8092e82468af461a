/*
 * Maps each collected view mode to a layout mode and stores the result as the pointer state's
 * current presentation mode.
 */
package app.files

import app.filesystem.ViewModeMapper
import app.typography.LayoutMode
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class SourceUpdater(private val viewModel: FileExplorerViewModel) : FlowCollector<ViewMode?> {
    override suspend fun emit(value: ViewMode?) {
        // A null view mode skips ViewModeMapper and falls back to LayoutMode.ListMode.
        viewModel.fileSystemPointerState.update {
            it.copy(
                currentPresentationMode = value?.let(ViewModeMapper::toLayoutType) ?: LayoutMode.ListMode
            )
        }
    }
}
