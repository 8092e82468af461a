package app.storage

import app.dao.QueryRequester
import app.data2.SingleInstanceDaoBase

internal class SettingsRepository(private val settingsDao: suspend () -> QueryRequester) :
    SingleInstanceDaoBase(settingsDao), SettingsSource {
    /**
     * The dao factory is invoked anew on every call; no requester is cached.
     */
    override suspend fun loadSettings() = settingsDao().querySettings()
    override suspend fun getWork() = settingsDao().settingsWork()
}
