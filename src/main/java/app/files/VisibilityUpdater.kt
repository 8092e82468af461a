/*
 * Stores each collected Boolean as showPelriLorFirstTimeUserExperience in the view model's pointer
 * state, so anything collecting that state sees the flag change.
 */
package app.files

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class VisibilityUpdater(private val viewModel: FileExplorerViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        viewModel.fileSystemPointerState.update {
            it.copy(
                showPelriLorFirstTimeUserExperience = value
            )
        }
    }
}
