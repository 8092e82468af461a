/*
 * Takes a collector and a locator, resumes the view model's upload task for that locator, and
 * re-emits the resulting flow into the collector until that flow completes.
 */
package pelrilor

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import app.filesystem3.FileSystemLocator

internal class CombineFlowSuspendFunction(
    private val viewModel: PelriLorViewModel
) : suspend (FlowCollector<Unit>, FileSystemLocator) -> Unit {

    override suspend operator fun invoke(collector: FlowCollector<Unit>, value: FileSystemLocator) {
        collector.emitAll(
            viewModel.getResumeUploadTaskProvider()
                .invoke()
                .resume(value)
        )
    }
}
