/*
 * Builds a flow of the stored view mode by reading the local PresentationModeStore flow and
 * wrapping it in PresentationModeFlow.
 */
package app.filesystem

import app.storage.PresentationModeStore
import app.filesystem3.ViewModeSettings
import app.logging.api.withTrace
import kotlinx.coroutines.flow.Flow

class PresentationModeFetcher(
    private val presentationModeLocalDataSource: suspend () -> PresentationModeStore
) : ResolveTask {
    override suspend fun resolve(): Flow<ViewModeSettings.ViewMode?> = withTrace(
        attempt = "[SETTINGS] Getting presentation mode...",
        success = "[SETTINGS] Successfully retrieved presentation mode.",
        failure = "[SETTINGS] Failed to retrieve presentation mode."
    ) {
        val localDataSource = presentationModeLocalDataSource()
        val fetchFlow = localDataSource.read()
        // The mapping runs only when the returned flow is collected, after this traced block has
        // finished.
        PresentationModeFlow(fetchFlow)
    }
}
