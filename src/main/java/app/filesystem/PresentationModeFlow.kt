/*
 * Maps upstream ViewModeSettings values to their ViewMode without a flow operator.
 */
package app.filesystem

import app.filesystem3.ViewModeSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PresentationModeFlow(
    private val upstream: Flow<ViewModeSettings?>
) : Flow<ViewModeSettings.ViewMode?> {
    override suspend fun collect(collector: FlowCollector<ViewModeSettings.ViewMode?>) {
        // A new adapter is made for each collect call, wrapping that call's collector.
        upstream.collect(PresentationModeCollector(collector))
    }
}
