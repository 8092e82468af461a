/*
 * Reacts to each emitted list using two refs that persist across calls: a first-load flag, and a
 * sorting index that stays -1 until computed. A changed list is applied on first load and
 * otherwise turned into a published batch status. A list the view model reports unchanged clears
 * that status, stops observation, tracks a Share click and goes to onFilesSorted.
 */
package pelrilor

import app.event.Event
import kotlin.jvm.internal.Ref
import pelrilor.state.PelriLorState.Operation.BatchStatus

class ListLoadSuspendFunction(
    private val viewModel: PelriLorViewModel,
    private val flag: Ref.BooleanRef,
    private val index: Ref.IntRef
) : suspend (List<Any>) -> Unit {

    override suspend fun invoke(list: List<Any>) {
        if (viewModel.isFileListUnchanged(list).not()) {
            // Clearing the flag first sends every later changed list to the status branch.
            if (flag.element) {
                flag.element = false

                // A preset index is kept; only -1 triggers the computation.
                if (index.element == -1) {
                    index.element = viewModel.computeSortingIndex(list)
                }

                viewModel.applyFileList(list)
            } else {
                // File and item failures also cancel the observation job, while ongoing statuses
                // and BatchFailure leave it running.
                when (val status = viewModel.computeFileOperation(list, index.element)) {
                    is BatchStatus.FilesStatus.FilesFailure -> {
                        viewModel.getStorageFullState().value = status

                        viewModel.getRecordObservationJob()?.cancel()
                    }

                    is BatchStatus.FilesStatus.FilesOngoing -> {
                        viewModel.getStorageFullState().value = status
                    }

                    is BatchStatus.ItemStatus.ItemFailure -> {
                        viewModel.getStorageFullState().value = status

                        viewModel.getRecordObservationJob()?.cancel()
                    }

                    is BatchStatus.ItemStatus.ItemOngoing -> {
                        viewModel.getStorageFullState().value = status
                    }

                    is BatchStatus.BatchFailure -> {
                        viewModel.getStorageFullState().value = status
                    }

                    null -> {

                        // Intentionally blank
                    }
                }
            }
        } else {
            viewModel.getStorageFullState().value = null

            viewModel.getRecordObservationJob()?.cancel()

            viewModel.getAnalyticsTrackerProvider()
                .invoke()
                .track(Event.UiClick.Share)

            viewModel.onFilesSorted(list)
        }
    }
}
