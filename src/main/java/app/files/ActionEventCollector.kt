/*
 * Collects root entries: each value is sent on the view model's event flow, then stored as the
 * parent of the file system pointer state.
 */
package app.files

import app.filesystem3.EntryRoot
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class ActionEventCollector(
    private val viewModel: FileExplorerViewModel,
) : FlowCollector<EntryRoot> {
    suspend fun applyEvent(value: EntryRoot) {
        viewModel.eventFlow.emit(value)
        // This runs only after the event emit returns, and copy keeps every other field of the
        // state as it was.
        viewModel.getFileSystemPointerState().update {
            it.copy(
                parent = value,
            )
        }
    }

    override suspend fun emit(value: EntryRoot) = this@ActionEventCollector.applyEvent(value)

}
