package app.dao

import Fd.f_2
import V3.B_2
import V3.g_2
import V3.i_2
import V3.k_2
import X3.j_2
import b4.l_2
import app.db.b_2
import app.db.d_2
import app.filesystem3.UserSettings

/**
 * Reads and writes the settings table as a single row. Both queries use LIMIT 1, so any rows after
 * the first are never read.
 */
class SettingsDao(private val database: B_2) : FlowStartableWork<UserSettings>() {
    /**
     * Upserts go through one adapter built from the insert and update adapters below. Each adapter
     * binds its values in the placeholder order of its own SQL.
     */
    private val upsertAdapter = k_2(
        SettingsInsertAdapter(),
        SettingsUpdateAdapter()
    )

    override suspend fun loadSettings(): UserSettings? {
        val sql = "SELECT * FROM settings LIMIT 1"
        // Reads pass (true, false) here and writes pass (false, true) in upsert. Keep that pairing
        // when adding queries.
        return b4.b_2.g(database, true, false) { connection ->
            SettingsDao.querySettingsRow(sql, connection)
        }
    }

    override fun observeSettings(): f_2<UserSettings?> {
        val sql = "SELECT * FROM settings LIMIT 1"
        // Only the settings table is listed, which matches the one table this query reads.
        return j_2.a(
            database,
            false,
            arrayOf("settings")
        ) { connection ->
            SettingsDao.queryFirstSettings(sql, connection)
        }
    }

    override suspend fun upsert(entity: UserSettings): Long {
        return b4.b_2.g(database, false, true) { connection ->
            SettingsDao.upsertInConnection(this, entity, connection)
        }
    }

    private class SettingsInsertAdapter : i_2<UserSettings>() {
        override fun b(): String {
            return "INSERT INTO `settings` (`settings_is_mobile_contribution_enabled`,`id`) VALUES (?,?)"
        }

        override fun a(statement: d_2, entity: UserSettings) {
            // The boolean is stored as 1 or 0. Readers treat any nonzero value as true.
            statement.p(
                1,
                (if (entity.isMobileContributionEnabled) 1L else 0L)
            )
            statement.p(2, entity.id)
        }
    }

    private class SettingsUpdateAdapter : g_2<UserSettings>() {
        override fun b(): String {
            return "UPDATE `settings` SET `settings_is_mobile_contribution_enabled` = ?,`id` = ? WHERE `id` = ?"
        }

        override fun a(statement: d_2, entity: UserSettings) {
            statement.p(
                1,
                (if (entity.isMobileContributionEnabled) 1L else 0L)
            )
            // Index 2 rewrites id to its current value and index 3 picks the row. An update
            // therefore never moves a row to another id.
            statement.p(2, entity.id)
            statement.p(3, entity.id)
        }
    }

    companion object {
        fun requiredConverters(): List<Any> = emptyList()

        private fun querySettingsRow(sql: String, connection: b_2): UserSettings? {
            val usersStatement = connection.r1(sql)
            try {
                val _columnIndexOfSettingsIsMobileContributionEnabled = l_2.d(usersStatement, "settings_is_mobile_contribution_enabled")
                val _columnIndexOfId = l_2.d(usersStatement, "id")

                var _result: UserSettings? = null
                // An empty table yields null, not a default UserSettings.
                if (usersStatement.o1()) {
                    _result = UserSettings(isMobileContributionEnabled = (usersStatement.getLong(_columnIndexOfSettingsIsMobileContributionEnabled).toInt()) != 0)
                    // id is not a constructor argument. It is applied to the built object through
                    // validateId.
                    _result.validateId(usersStatement.getLong(_columnIndexOfId))
                }
                return _result
            } finally {
                usersStatement.close()
            }
        }

        private fun queryFirstSettings(sql: String, connection: b_2): UserSettings? {
            val usersStatement = connection.r1(sql)
            try {
                val _columnIndexOfSettingsIsMobileContributionEnabled = l_2.d(usersStatement, "settings_is_mobile_contribution_enabled")
                val _columnIndexOfId = l_2.d(usersStatement, "id")

                var _settings: UserSettings? = null
                if (usersStatement.o1()) {
                    _settings = UserSettings(isMobileContributionEnabled = (usersStatement.getLong(_columnIndexOfSettingsIsMobileContributionEnabled).toInt()) != 0)
                    _settings.validateId(usersStatement.getLong(_columnIndexOfId))
                }
                return _settings
            } finally {
                usersStatement.close()
            }
        }

        private fun upsertInConnection(dao: SettingsDao, entity: UserSettings, connection: b_2): Long {
            return dao.upsertAdapter.b(connection, entity)
        }
    }
}
