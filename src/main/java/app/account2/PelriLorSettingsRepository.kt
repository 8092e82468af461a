/*
 * Implements RemoteStateStore by forwarding every settings read and write to a
 * PelriLorSettingsSource. The suspend factory is invoked anew on each call, so the repository
 * keeps no source or settings state of its own.
 */
package app.account2

import app.filesystem3.PelriLorEntry
import app.storage.PelriLorSettingsSource
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

class PelriLorSettingsRepository(
    val pelriLorSettingsLocalDataSource: suspend () -> PelriLorSettingsSource
) : RemoteStateStore {
    override suspend fun getPelriLorSettings() = pelriLorSettingsLocalDataSource().getSettings()

    override suspend fun setPelriLorEnabled(enabled: Boolean) {
        pelriLorSettingsLocalDataSource().setPelriLorEnabled(enabled)
    }

    override suspend fun savePelriLorSettings(settings: PelriLorEntry) {
        pelriLorSettingsLocalDataSource().saveSettings(settings)
    }

    override suspend fun setCellularUploadEnabled(enabled: Boolean) {
        pelriLorSettingsLocalDataSource().setCellularUploadEnabled(enabled)
    }

    override suspend fun resetPelriLorSettings() {
        pelriLorSettingsLocalDataSource().resetSettings()
    }

    override suspend fun getPelriLorEnabled() = pelriLorSettingsLocalDataSource().getEnabled()

    /**
     * load is not a suspend function, so the factory cannot be called here directly; wrapping it
     * in flow delays that call until a collector starts, and the collector then receives the
     * source's settings flow unchanged.
     */
    override fun load() = flow { emitAll(pelriLorSettingsLocalDataSource().getSettingsFlow()) }
}
