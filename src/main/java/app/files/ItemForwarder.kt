/*
 * Passes each collected file system locator straight to the view model's presentation-mode use
 * case by calling its emit.
 */
package app.files

import app.filesystem3.FileSystemLocator
import kotlinx.coroutines.flow.FlowCollector

class ItemForwarder(
    private val viewModel: FileExplorerViewModel,
) : FlowCollector<FileSystemLocator> {
    override suspend fun emit(item: FileSystemLocator) {
        viewModel.getPresentationModeUseCase.emit(item)
    }
}
