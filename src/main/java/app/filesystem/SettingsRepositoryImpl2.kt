package app.filesystem

import app.data2.SettingsWriter
import app.logging.api.withTrace

class SettingsRepositoryImpl2(
    private val settingsLocalDataSource: suspend () -> SettingsWriter,
): SettingsRepository {

    /**
     * Settings are read from the local writer on every call, and nothing is cached here.
     */
    override suspend fun drain() = withTrace(
        "[SETTINGS] Getting settings...",
        "[SETTINGS] Successfully retrieved settings.",
        "[SETTINGS] Failed to retrieve settings.",
    ) {
        settingsLocalDataSource.invoke().getSettings()
    }

}
