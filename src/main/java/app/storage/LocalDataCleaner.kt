package app.storage

import android.content.Context
import app.session2.SessionStorage
import com.cyrelor.android.modules.database.MainDatabase

internal class LocalDataCleaner(
    private val mainDatabase: MainDatabase,
    private val preferences: SessionStorage,
) : LocalDataClearer {

    override suspend fun clearPreferences(context: Context) = preferences.clearAll(context)
    /**
     * Clearing the database is delegated entirely to MainDatabase.clearAllTables; no other step happens
     * here.
     */
    override suspend fun clearDatabase() = mainDatabase.clearAllTables()
}
