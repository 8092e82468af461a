/*
 * Relays every emitted locator, unchanged, to the collector the view model returns, and suspends
 * until that collector has handled it.
 */
package pelrilor

import kotlinx.coroutines.flow.FlowCollector
import app.filesystem3.FileSystemLocator

internal class ForwardingCollector(
    private val viewModel: PelriLorViewModel
) : FlowCollector<FileSystemLocator> {
    override suspend fun emit(value: FileSystemLocator) = forwardEmission(value)

    private suspend fun forwardEmission(value: FileSystemLocator) {
        viewModel.getFileSystemLocatorCollector().emit(value)
    }
}
