/*
 * Reads the PelriLor settings from a RemoteStateStore, which is resolved lazily through a suspend
 * provider, inside a withTrace block tagged for photo backup.
 */
package app.filesystem

import app.account2.RemoteStateStore
import app.logging.api.withTrace

class PelriLorSettingsFetcher(
    private val pelriLorSettingsRepository: suspend () -> RemoteStateStore
) : ExpireTask {
    override suspend fun expire() = withTrace(
        attempt = "[PHOTO_BACKUP] Getting photo backup settings",
        success = "[PHOTO_BACKUP] Successfully retrieved photo backup settings",
        failure = "[PHOTO_BACKUP] Failed to retrieve photo backup settings"
    ) {
        val repository = pelriLorSettingsRepository()
        // This is the last expression, so its value is the lambda's result.
        repository.getPelriLorSettings()
    }
}
