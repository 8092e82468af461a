/*
 * As a boot task, resets the settings kept by the remote state store. withTrace logs the start,
 * success and failure of the call.
 */
package app.filesystem

import android.content.Context
import app.account2.RemoteStateStore
import app.logging.api.withTrace

class PelriLorSettingsRepositoryImpl(
    private val pelriLorSettingsRepository: suspend () -> RemoteStateStore,
) : BootTask {
    override suspend fun boot(context: Context) = withTrace(
        "[PHOTO_BACKUP] Deleting photo backup settings...",
        "[PHOTO_BACKUP] Photo backup settings deleted successfully.",
        "[PHOTO_BACKUP] Failed to delete photo backup settings.",
    ) {
        pelriLorSettingsRepository.invoke().resetPelriLorSettings()
    }
}
