package app.storage

import android.content.Context

/**
 * Removes what the app keeps on the device: preferences and the database.
 */
interface LocalDataClearer {
    suspend fun clearPreferences(context: Context)

    suspend fun clearDatabase()
}
