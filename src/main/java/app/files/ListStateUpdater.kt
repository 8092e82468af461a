/*
 * Writes each collected entity list into the pointer state's files field; update re-applies the
 * copy if another writer changes the state at the same time.
 */
package app.files

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class ListStateUpdater(private val viewModel: FileExplorerViewModel) : FlowCollector<List<TypedFileSystemEntity>> {
    override suspend fun emit(value: List<TypedFileSystemEntity>) {
        viewModel.fileSystemPointerState.update { it.copy(files = value) }
    }
}
