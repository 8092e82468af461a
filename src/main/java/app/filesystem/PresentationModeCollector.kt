/*
 * Narrows each ViewModeSettings to its viewMode before passing it to the downstream collector.
 */
package app.filesystem

import app.filesystem3.ViewModeSettings
import kotlinx.coroutines.flow.FlowCollector

class PresentationModeCollector(
    private val downstream: FlowCollector<ViewModeSettings.ViewMode?>
) : FlowCollector<ViewModeSettings?> {
    override suspend fun emit(value: ViewModeSettings?) {
        // A null settings value is forwarded as null rather than skipped.
        val viewMode = value?.viewMode
        downstream.emit(viewMode)
    }
}
