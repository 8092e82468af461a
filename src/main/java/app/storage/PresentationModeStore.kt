package app.storage

import app.data2.SettingsWriter
import app.filesystem3.ViewModeSettings
import kotlinx.coroutines.flow.Flow

/**
 * The stored presentation (view) mode, observed, or saved through [SettingsWriter.saveSingle].
 */
interface PresentationModeStore : SettingsWriter<ViewModeSettings> {
    suspend fun read(): Flow<ViewModeSettings?>
}
