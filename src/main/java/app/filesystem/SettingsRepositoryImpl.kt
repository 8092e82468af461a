/*
 * Applies a caller's transform to the stored user settings inside one database transaction and
 * saves the result only when it differs from what was loaded. The settings source comes from a
 * suspend provider that is called separately for the load and for the save.
 */
package app.filesystem

import app.storage.SettingsSource
import app.persistence.DatabaseProvider
import app.database.migrations.DatabaseTransactionRunner
import app.filesystem3.UserSettings
import app.logging.api.withTrace
import com.cyrelor.android.modules.logger.di.Log

class SettingsRepositoryImpl(
    private val settingsLocalDataSource: suspend () -> SettingsSource
): PublishTask {
    override suspend fun publish(update: (UserSettings) -> UserSettings): Boolean {
        return withTrace(
            initMessage = "[SETTINGS] Updating settings",
            completeMessage = "[SETTINGS] Settings updated",
            errorMessage = "[SETTINGS] Failed to update settings"
        ) {
            val dbProvider = DatabaseProvider.getDatabase()
            // Set inside the transaction block and read after it, so the outcome becomes the
            // traced result.
            var userSettingsModified = false
            DatabaseTransactionRunner.run(dbProvider) {
                val oldSettings = settingsLocalDataSource().loadSettings()
                // When nothing is stored yet, default UserSettings are passed to the transform.
                val newSettings = update(oldSettings ?: UserSettings())
                // Compared with the stored value itself, so settings that were never stored get written
                userSettingsModified = oldSettings != newSettings
                if (userSettingsModified) {
                    settingsLocalDataSource().saveSingle(newSettings)
                } else {
                    Log.i("[SETTINGS] Ignoring settings update as the value has not changed.")
                }
            }
              userSettingsModified
        }
    }
}
