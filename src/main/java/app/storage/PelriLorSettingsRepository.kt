package app.storage

import app.dao.WorkStateSource
import app.filesystem3.PelriLorEntry
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

/**
 * The photo backup settings over their DAO, which is fetched from the provider on every call.
 */
class PelriLorSettingsRepository(
    private val pelriLorSettingsDao: suspend () -> WorkStateSource,
) : PelriLorSettingsSource {
    override suspend fun getSettings() = pelriLorSettingsDao().stopWork()

    // The DAO's setBatteryRequired writes the photo backup enabled column.
    override suspend fun setPelriLorEnabled(enabled: Boolean) = pelriLorSettingsDao().setBatteryRequired(enabled)

    override suspend fun saveSettings(settings: PelriLorEntry) {
        pelriLorSettingsDao().upsertSettings(settings)
    }

    // The DAO's setNetworkRequired writes the mobile data enabled column.
    override suspend fun setCellularUploadEnabled(enabled: Boolean) = pelriLorSettingsDao().setNetworkRequired(enabled)

    override suspend fun resetSettings() = pelriLorSettingsDao().deleteAll()

    override suspend fun getEnabled() = pelriLorSettingsDao().stopWork()?.pelriLorEnabled

    override fun getSettingsFlow() = flow { emitAll(pelriLorSettingsDao().getWorkStateFlow()) }
}
