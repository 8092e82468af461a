/*
 * Saves a chosen view mode by wrapping it in a fresh ViewModeSettings and writing it through a
 * SettingsWriter from a suspend provider. Each trace message includes the mode.
 */
package app.filesystem

import app.data2.SettingsWriter
import app.filesystem3.ViewModeSettings
import app.logging.api.withTrace

class PresentationModeUpdater(
    private val presentationModeLocalDataSource: suspend () -> SettingsWriter<ViewModeSettings>
) : HandleEventTask {
    /**
     * The declared return type is Unit, whatever saveSingle returns.
     */
    override suspend fun handle(viewMode: ViewModeSettings.ViewMode): Unit = withTrace(
        attempt = "[SETTINGS] Updating presentation mode to $viewMode",
        success = "[SETTINGS] Presentation mode updated to $viewMode",
        failure = "[SETTINGS] Failed to update presentation mode to $viewMode"
    ) {
        val localDataSource = presentationModeLocalDataSource()
        val presentationMode = ViewModeSettings(viewMode = viewMode)
        localDataSource.saveSingle(presentationMode)
    }
}
