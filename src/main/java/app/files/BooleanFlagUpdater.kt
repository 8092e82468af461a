/*
 * Collects Boolean values and writes each one into the isSortingOngoing field of the view model's
 * pointer state, leaving other fields unchanged.
 */
package app.files

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class BooleanFlagUpdater(private val viewModel: FileExplorerViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        viewModel.fileSystemPointerState.update { it.copy(isSortingOngoing = value) }
    }
}
