/*
 * Adds each emitted set of locators to the selected ids and publishes progress computed from the
 * new total. Sets that arrive while a list load is running are dropped.
 */
package pelrilor

import kotlinx.coroutines.flow.FlowCollector
import app.filesystem3.FileSystemLocator
import app.filesystem3.ProgressInformation

internal class SelectedItemsCollector(
    private val viewModel: PelriLorViewModel
) : FlowCollector<Set<FileSystemLocator>> {

    override suspend fun emit(value: Set<FileSystemLocator>) {
        addSelectedItems(value)
    }

    private suspend inline fun addSelectedItems(set: Set<FileSystemLocator>) {
        val isListLoading: Boolean = viewModel.getListLoadingState().value

        if (isListLoading) return

        viewModel.getSelectedRecordIds().addAll(set)

        // With 3 distinct ids held and 2 new ones added, the size becomes 5, giving run 3 and
        // range 5.
        viewModel.getProgressInformationState().emit(
            ProgressInformation(
                run = viewModel.getSelectedRecordIds().size - set.size,
                range = viewModel.getSelectedRecordIds().size
            )
        )
    }
}
