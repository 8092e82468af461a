/*
 * Keeps the id of the last applied migration in SharedPreferences. Each migration whose id is
 * above that stored value is run in ascending id order, and the stored id is updated after each
 * one. hasPendingMigrations compares the stored id with the highest known id, while
 * saveLatestMigrationId marks all migrations as done without running them.
 */
package unnamed

import migration.Migration
import migration.Migrator
import android.content.Context
import android.content.SharedPreferences
import com.cyrelor.android.modules.logger.di.Log

internal class MigrationRunner(
  private val migrations: List<Migration>,
  private val sharedPreferences: SharedPreferences,
) : Migrator {

  companion object {
    private const val MIGRATION_ID_KEY = "migration_id"
  }

  override suspend fun saveLatestMigrationId() {
    // With an empty list, this stores 0.
    setMigrationId(migrations.maxOfOrNull { it.id } ?: 0L)
  }

  override suspend fun hasPendingMigrations(): Boolean {
    val lastMigrationId = migrations.maxOfOrNull { it.id } ?: 0L
    val migrationId = getMigrationId()
    // For example, a stored id of 3 with migrations 1 to 5 gives true; nothing stored reads as 0.
    return migrationId < lastMigrationId
  }

  override suspend fun runPendingMigrations(context: Context) {
    val migrationId = getMigrationId()
    migrations
      .sortedWith(MigrationIdComparator())
      .filter { it.id > migrationId }
      .forEach { migration ->
        Log.i("[DIAGNOSTICS] Running migration ${migration.id}.")
        migration.migrate(context)
        // Saved after each migration, so if a later one throws, the next run resumes after the
        // last one that completed.
        setMigrationId(migration.id)
        Log.i("[DIAGNOSTICS] Migration ${migration.id} completed.")
      }
  }

  fun getMigrationId(): Long = sharedPreferences.getLong(MIGRATION_ID_KEY, 0)

  fun setMigrationId(value: Long) {
    sharedPreferences.edit().apply {
      putLong(MIGRATION_ID_KEY, value)
      // commit writes synchronously, so the id is stored before the next migration starts.
      commit()
    }
  }
}
