package pelrilor

import app.filesystem3.FileSystemLocator
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * This component takes the file system locator and emits all items of the flow
 * that the presentation mode use case returns for it.
 */
class ItemsFlowTransform(private val viewModel: PelriLorViewModel) {
    suspend operator fun invoke(collector: FlowCollector<List<PresentationModeResult>>, settings: FileSystemLocator) {
        val useCase = viewModel.getPresentationModeUseCase()
        val updateShareFlow: Flow<List<PresentationModeResult>> = useCase.updateShare(context = viewModel.context(),
                                                                                      settings = settings
        )
        // This suspends until the use case flow completes, forwarding each list to the collector
        // in order. Cancelling the caller stops it.
        collector.emitAll(updateShareFlow)
    }
}
