/*
 * Flow collector for batch events: for each event it first tracks the event's tracking data, then
 * turns the event's error status into a batch failure in the view model's storage full state.
 */
package pelrilor

import batch.BatchEvents
import app.files.ui.FileAction
import kotlinx.coroutines.flow.FlowCollector

class FileStateCollector(private val viewModel: PelriLorViewModel) : FlowCollector<BatchEvents.BatchEvent> {
    suspend fun handleState(event: BatchEvents.BatchEvent) {
        BatchEvents.track(event.trackingData)
        viewModel.storageFullState.value = FileAction.UiAction.BatchStatus.BatchFailure(errorStatus = event.errorStatus)
    }

    override suspend fun emit(value: BatchEvents.BatchEvent) { handleState(value) }
}
