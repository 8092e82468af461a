/*
 * Reads and writes the view mode setting in the presentation table through Room. Reads go through
 * getPresentation, which the flow runs again whenever the table changes. Writes go through an
 * upsert adapter inside a write transaction. The enum is stored as text, and a null mode is stored
 * as SQL NULL.
 */
package app.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.filesystem3.ViewModeSettings
import kotlinx.coroutines.flow.Flow

@Suppress("all")
class PresentationDaoImpl(
    private val database: RoomDatabase
) : PresentationDao() {

    /**
     * Emits the first row at once and again after each change to the presentation table. The false
     * argument runs the query without a transaction.
     */
    override fun observePresentation(): Flow<ViewModeSettings?> {
        return createFlow(this.database, false, arrayOf("presentation")) { conn ->
            this.getPresentation(conn)
        }
    }

    /**
     * The insert is tried first, and a uniqueness conflict falls back to the update statement.
     * Both run within one write transaction.
     */
    override suspend fun insertEntity(settings: ViewModeSettings): Long {
        return performSuspending(
            db = this.database,
            isReadOnly = false,
            inTransaction = true
        ) { conn ->
            this.insertionAdapter.upsertAndReturnId(conn, settings)
        }
    }

    // Inserts the row, or updates it by id when it already exists
    private val insertionAdapter = EntityUpsertAdapter(
        object : EntityInsertAdapter<ViewModeSettings>() {
            override fun createQuery() = "INSERT INTO `presentation` (`presentation_mode`,`id`) VALUES (?,?)"
            override fun bind(statement: SQLiteStatement, entity: ViewModeSettings) {
                val mode = entity.viewMode
                if (mode == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindText(1, modeToString(mode))
                }
                statement.bindLong(2, entity.id)
            }
        },
        object : EntityDeleteOrUpdateAdapter<ViewModeSettings>() {
            // The id is bound twice, once as the new value and once in the WHERE clause, so the
            // matched row keeps its id.
            override fun createQuery() = "UPDATE `presentation` SET `presentation_mode` = ?,`id` = ? WHERE `id` = ?"
            override fun bind(statement: SQLiteStatement, entity: ViewModeSettings) {
                val mode = entity.viewMode
                if (mode == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindText(1, modeToString(mode))
                }
                statement.bindLong(2, entity.id)
                statement.bindLong(3, entity.id)
            }
        },
    )

    private fun getPresentation(conn: SQLiteConnection): ViewModeSettings? {
        val SQL = "SELECT * FROM presentation LIMIT 1"
        val stmt = conn.prepare(SQL)
        try {
            // Columns are looked up by name, so a missing column throws before any row is stepped.
            val modeIndex = getColumnIndexOrThrow(stmt, "presentation_mode")
            val idIndex = getColumnIndexOrThrow(stmt, "id")
            // An empty table yields null. Otherwise the first row is used, so a row ('LIST', 1)
            // gives viewMode LIST with id 1.
            return if (stmt.step()) {
                val mode = if (stmt.isNull(modeIndex)) null else modeFromString(stmt.getText(modeIndex))
                ViewModeSettings(
                    viewMode = mode
                ).also { row -> row.id = stmt.getLong(idIndex) }
            } else null
        } finally {
            stmt.close()
        }
    }

    /**
     * Any stored text other than GRID or LIST throws, which fails the whole read.
     */
    private fun modeFromString(str: String): ViewModeSettings.ViewMode {
        return when (str) {
            "GRID" -> ViewModeSettings.ViewMode.GRID
            "LIST" -> ViewModeSettings.ViewMode.LIST
            else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: $str")
        }
    }

    private fun modeToString(mode: ViewModeSettings.ViewMode): String {
        return when (mode) {
            ViewModeSettings.ViewMode.GRID -> "GRID"
            ViewModeSettings.ViewMode.LIST -> "LIST"
        }
    }

    companion object {
        // No type converters are needed for this table
        fun requiredConverters(): List<kotlin.reflect.KClass<*>> = emptyList()
    }
}
