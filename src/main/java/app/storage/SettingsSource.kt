package app.storage

import app.data2.SettingsWriter
import app.filesystem3.UserSettings
import kotlinx.coroutines.flow.Flow

/**
 * The single user settings row: read once, observed, or saved through [SettingsWriter.saveSingle].
 */
interface SettingsSource : SettingsWriter<UserSettings> {
    suspend fun loadSettings(): UserSettings?

    suspend fun getWork(): Flow<UserSettings?>
}
