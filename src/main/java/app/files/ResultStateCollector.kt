/*
 * Turns each emitted entity list into file-operation UI state. When every file has failed, it
 * clears the operation state, cancels the current job and publishes the list. Otherwise, the first
 * list seen while the flag is set only records downloaded files and fixes the success baseline.
 * Each later list becomes a batch state that is built against that baseline.
 */
package app.files

import app.event.Event
import app.files.ui2.FileAction.FileEffect
import kotlin.jvm.internal.Ref

class ResultStateCollector(
    private val viewModel: FileExplorerViewModel,
    private val flag: Ref.BooleanRef,
    private val count: Ref.IntRef
) {
    suspend fun invokeOnList(list: List<TypedFileSystemEntity>) {
        when {
            viewModel.allFilesFailed(list) -> {
                viewModel.fileOperationState.value = null
                viewModel.currentJob?.cancel()
                viewModel.analytics().track(Event.UiClick.Share)
                viewModel.setFileSystemEntries(list)
            }
            else -> when {
                // The flag and the count are shared Ref holders, so clearing the flag here is seen
                // by every holder of the same reference, and this branch runs once for each time
                // the flag is set.
                flag.element -> {
                    flag.element = false
                    // -1 marks a count that has not been computed yet
                    if (count.element == -1) count.element =
                        viewModel.countUploadingItemsFor(list)
                    viewModel.setDownloadedFiles(list)
                }
                else -> when (
                    val state = viewModel.buildFileOperationStateFor(
                        list,
                        currentSuccess = count.element,
                    )
                ) {
                    is FileEffect.BatchState.BatchFailure -> {
                        viewModel.fileOperationState.value = state
                    }
                    is FileEffect.BatchState.ImportState.Failure -> {
                        // Only the two failure states cancel the current job; ongoing states and
                        // the batch failure just replace the displayed state.
                        viewModel.fileOperationState.value = state
                        viewModel.currentJob?.cancel()
                    }
                    is FileEffect.BatchState.ImportState.Ongoing -> {
                        viewModel.fileOperationState.value = state
                    }
                    is FileEffect.BatchState.DownloadState.Failure -> {
                        viewModel.fileOperationState.value = state
                        viewModel.currentJob?.cancel()
                    }
                    is FileEffect.BatchState.DownloadState.Ongoing -> {
                        viewModel.fileOperationState.value = state
                    }
                    // A null state leaves the previous operation state as it was.
                    null -> { }
                }
            }
        }
    }
}
