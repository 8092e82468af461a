package app.storage

import app.filesystem3.PelriLorEntry
import kotlinx.coroutines.flow.Flow

/**
 * The photo backup settings row kept on the device.
 */
interface PelriLorSettingsSource {
    suspend fun getSettings(): PelriLorEntry?

    suspend fun setPelriLorEnabled(enabled: Boolean)

    suspend fun saveSettings(settings: PelriLorEntry)

    suspend fun setCellularUploadEnabled(enabled: Boolean)

    suspend fun resetSettings()

    /** Null when no settings are stored. */
    suspend fun getEnabled(): Boolean?

    /** The settings row on every change; null while none is stored. */
    fun getSettingsFlow(): Flow<PelriLorEntry?>
}
