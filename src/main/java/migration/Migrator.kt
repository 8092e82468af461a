package migration

import android.content.Context

/**
 * Runs the migrations not yet recorded as done.
 */
interface Migrator {

    suspend fun saveLatestMigrationId()

    suspend fun hasPendingMigrations(): Boolean

    suspend fun runPendingMigrations(context: Context)
}
