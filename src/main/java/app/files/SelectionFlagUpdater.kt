/*
 * Copies each collected Boolean into the isRefreshOngoing field of the view model's pointer state,
 * leaving all other fields unchanged.
 */
package app.files

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class SelectionFlagUpdater(private val viewModel: FileExplorerViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        viewModel.fileSystemPointerState.update {
            it.copy(
                isRefreshOngoing = value
            )
        }
    }
}
