package app.files

import app.filesystem3.DownloadState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards each emitted list to [downstream], keeping only its [DownloadState.ThumbnailedState] items.
 */
internal class FilteredFlowCollector(
    private val downstream: FlowCollector<List<DownloadState.ThumbnailedState>>,
) : FlowCollector<List<*>> {
    override suspend fun emit(value: List<*>) {
        // Items of other types, including nulls, are dropped; an empty result is still forwarded
        // downstream.
        val filteredList = value.filterIsInstance<DownloadState.ThumbnailedState>()
        downstream.emit(filteredList)
    }
}
