/*
 * Reads and writes the one-row settings table as UserSettings through Room's connection API.
 * loadSettings does a one-off read, observeSettings returns a Flow that queries again after each
 * write to the table, and insert saves through an upsert adapter. The flag is stored as a 0 or 1
 * integer. Companion helpers prepare the statement, read at most one row and close the statement.
 */
package app.dao

import kotlinx.coroutines.flow.Flow
import androidx.room.RoomDatabase
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.filesystem3.UserSettings
import androidx.room.util.performSuspending

class SettingsDao(private val database: RoomDatabase) : FlowStartableWork<UserSettings>() {
    /**
     * Room's upsert adapter tries the plain INSERT first and runs the UPDATE keyed on id when the
     * insert fails on a unique-constraint conflict, so saving the same id twice rewrites that row.
     */
    private val upsertAdapter = EntityUpsertAdapter(
        SettingsInsertAdapter(),
        SettingsUpdateAdapter()
    )

    /**
     * The first flag makes the read read-only and the second keeps it outside a transaction; the
     * result is null when the table is empty.
     */
    override suspend fun loadSettings(): UserSettings? {
        val sql = "SELECT * FROM settings LIMIT 1"
        return performSuspending(database, true, false) { connection ->
            SettingsDao.querySettingsRow(sql, connection)
        }
    }

    /**
     * Because the Flow is tied to the settings table, Room reruns the query after writes to that
     * table and emits the new result, including null once no row is left.
     */
    override fun observeSettings(): Flow<UserSettings?> {
        val sql = "SELECT * FROM settings LIMIT 1"
        return createFlow(
            database,
            false,
            arrayOf("settings")
        ) { connection ->
            SettingsDao.queryFirstSettings(sql, connection)
        }
    }

    /**
     * Inside the lambda, this is the DAO, passed on so the companion helper can reach the private
     * upsert adapter.
     */
    override suspend fun insert(entity: UserSettings): Long {
        return performSuspending(database, false, true) { connection ->
            SettingsDao.upsertInConnection(this, entity, connection)
        }
    }

    /**
     * The INSERT has no conflict clause, so a duplicate id makes it fail, and that failure is what
     * sends the upsert to its update path.
     */
    private class SettingsInsertAdapter : EntityInsertAdapter<UserSettings>() {
        override fun createQuery(): String {
            return "INSERT INTO `settings` (`settings_is_mobile_contribution_enabled`,`id`) VALUES (?,?)"
        }

        override fun bind(statement: SQLiteStatement, entity: UserSettings) {
            statement.bindLong(
                1,
                (if (entity.mobileContributionEnabled) 1L else 0L)
            )
            statement.bindLong(2, entity.id)
        }
    }

    private class SettingsUpdateAdapter : EntityDeleteOrUpdateAdapter<UserSettings>() {
        override fun createQuery(): String {
            return "UPDATE `settings` SET `settings_is_mobile_contribution_enabled` = ?,`id` = ? WHERE `id` = ?"
        }

        /**
         * Binding the id both as the new value and as the WHERE key means an update never moves
         * the row to another id.
         */
        override fun bind(statement: SQLiteStatement, entity: UserSettings) {
            statement.bindLong(
                1,
                (if (entity.mobileContributionEnabled) 1L else 0L)
            )
            statement.bindLong(2, entity.id)
            statement.bindLong(3, entity.id)
        }
    }

    companion object {
        fun requiredConverters(): List<kotlin.reflect.KClass<*>> = emptyList()

        /**
         * Any non-zero stored integer becomes true. The id read from the row is passed to
         * validateId after the object is built. A missing column throws before any row is read,
         * and the statement is closed in every case.
         */
        private fun querySettingsRow(sql: String, connection: SQLiteConnection): UserSettings? {
            val usersStatement = connection.prepare(sql)
            try {
                val _columnIndexOfSettingsIsMobileContributionEnabled = getColumnIndexOrThrow(usersStatement, "settings_is_mobile_contribution_enabled")
                val _columnIndexOfId = getColumnIndexOrThrow(usersStatement, "id")

                var _result: UserSettings? = null
                if (usersStatement.step()) {
                    _result = UserSettings(mobileContributionEnabled = (usersStatement.getLong(_columnIndexOfSettingsIsMobileContributionEnabled).toInt()) != 0)
                    _result.validateId(usersStatement.getLong(_columnIndexOfId))
                }
                return _result
            } finally {
                usersStatement.close()
            }
        }

        /**
         * Uses the same mapping as querySettingsRow and is rerun by the observed Flow each time
         * the table changes.
         */
        private fun queryFirstSettings(sql: String, connection: SQLiteConnection): UserSettings? {
            val usersStatement = connection.prepare(sql)
            try {
                val _columnIndexOfSettingsIsMobileContributionEnabled = getColumnIndexOrThrow(usersStatement, "settings_is_mobile_contribution_enabled")
                val _columnIndexOfId = getColumnIndexOrThrow(usersStatement, "id")

                var _settings: UserSettings? = null
                if (usersStatement.step()) {
                    _settings = UserSettings(mobileContributionEnabled = (usersStatement.getLong(_columnIndexOfSettingsIsMobileContributionEnabled).toInt()) != 0)
                    _settings.validateId(usersStatement.getLong(_columnIndexOfId))
                }
                return _settings
            } finally {
                usersStatement.close()
            }
        }

        private fun upsertInConnection(dao: SettingsDao, entity: UserSettings, connection: SQLiteConnection): Long {
            return dao.upsertAdapter.upsertAndReturnId(connection, entity)
        }
    }
}
