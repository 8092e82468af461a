/*
 * Stores each collected search query, including null, in the query field of the view model's
 * pointer state.
 */
package app.files

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class QueryUpdater(private val viewModel: FileExplorerViewModel) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        viewModel.fileSystemPointerState.update { it.copy(query = value) }
    }
}
