/*
 * Calls the online-only use case's updateShare for one locator and forwards its nullable Boolean
 * flow into the caller's collector; invoke suspends until that flow completes.
 */
package app.files

import app.filesystem3.FileSystemLocator
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class LoadingFlowCollector(private val viewModel: FileExplorerViewModel) {
    suspend operator fun invoke(
        collector: FlowCollector<Boolean?>,
        fileSystemLocator: FileSystemLocator
    ) {
        viewModel.makeFilesOnlineOnlyUseCase().updateShare(
            context = viewModel.context,
            fileSystemLocator = fileSystemLocator,
        ).also { collector.emitAll(it) }
    }
}
