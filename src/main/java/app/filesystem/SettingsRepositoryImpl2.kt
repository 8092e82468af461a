/*
 * As a drain task, gets the settings source from its provider and calls getWork on it. withTrace
 * logs the start, success and failure of the call.
 */
package app.filesystem

import app.storage.SettingsSource
import app.logging.api.withTrace

class SettingsRepositoryImpl2(
    private val settingsLocalDataSource: suspend () -> SettingsSource,
): DrainTask {

    override suspend fun drain() = withTrace(
        "[SETTINGS] Getting settings...",
        "[SETTINGS] Successfully retrieved settings.",
        "[SETTINGS] Failed to retrieve settings.",
    ) {
        settingsLocalDataSource.invoke().getWork()
    }

}
