/*
 * Wraps a flow of untyped lists. On collect, each list passes through FilteredFlowCollector, so
 * collectors receive only ThumbnailedState items.
 */
package app.files

import app.filesystem3.DownloadState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FilteredFlow(private val upstream: Flow<List<*>>) : Flow<List<DownloadState.ThumbnailedState>> {
    override suspend fun collect(collector: FlowCollector<List<DownloadState.ThumbnailedState>>) =
        upstream.collect(FilteredFlowCollector(collector))
}
