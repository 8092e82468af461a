/*
 * Serves user settings by calling the settingsDao supplier again on each request, both for a
 * one-shot load and for the work that getWork returns.
 */
package app.storage

import app.dao.FlowStartableWork
import app.data2.SingleInstanceDaoBase
import app.filesystem3.UserSettings

internal class SettingsRepository(private val settingsDao: suspend () -> FlowStartableWork<UserSettings>) :
    SingleInstanceDaoBase<UserSettings>(settingsDao), SettingsSource {
    override suspend fun loadSettings() = settingsDao().loadSettings()
    override suspend fun getWork() = settingsDao().observeSettings()
}
