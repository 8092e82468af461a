/*
 * Stores and observes one sort-rule record in the file_sorting table through Room.
 * insertFileSorting runs the upsert adapter inside a write transaction. observeFileSorting returns
 * a Flow that re-runs its query whenever file_sorting changes. Both paths store the SortingRule
 * enum as its name text through a pair of private mappers, so whatever one side writes the other
 * can read back. insertEntity is the generic entry point and accepts only FileSorting.
 */
package app.dao

import kotlinx.coroutines.flow.Flow
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.filesystem3.FileSorting
import app.filesystem3.SingleInstanceEntity
import kotlin.reflect.KClass

class FileSortingDaoImpl(private val db: RoomDatabase) : FileSortingDao() {

    /**
     * Runs the INSERT first and falls back to the UPDATE when the id already exists, which gives
     * insert-or-update keyed on id.
     */
    private val upsertAdapter = EntityUpsertAdapter(
        object : EntityInsertAdapter<FileSorting>() {
            override fun createQuery(): String = "INSERT INTO `file_sorting` (`file_sorting_file_sorting_rule`,`id`) VALUES (?,?)"

            override fun bind(statement: SQLiteStatement, entity: FileSorting) {
                // A null rule is stored as SQL NULL rather than text, and reading it back skips
                // fromRuleName.
                val _tmp: String? = entity.sortingRule?.let { toRuleName(it) }
                if (_tmp == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindText(1, _tmp)
                }
                statement.bindLong(2, entity.id)
            }
        },
        object : EntityDeleteOrUpdateAdapter<FileSorting>() {
            override fun createQuery(): String = "UPDATE `file_sorting` SET `file_sorting_file_sorting_rule` = ?,`id` = ? WHERE `id` = ?"

            override fun bind(statement: SQLiteStatement, entity: FileSorting) {
                val _tmp: String? = entity.sortingRule?.let { toRuleName(it) }
                if (_tmp == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindText(1, _tmp)
                }
                statement.bindLong(2, entity.id)
                // The id is bound both as the new value and in the WHERE clause, so the row keeps
                // its id and only the rule column changes.
                statement.bindLong(3, entity.id)
            }
        },
    )

    /**
     * The when covers each enum constant, so adding a constant without a branch fails to compile.
     */
    private fun toRuleName(rule: FileSorting.SortingRule): String {
        return when (rule) {
            FileSorting.SortingRule.FILENAME_ASCENDING -> "FILENAME_ASCENDING"
            FileSorting.SortingRule.FILENAME_DESCENDING -> "FILENAME_DESCENDING"
        }
    }

    /**
     * Inverse of toRuleName. Text that matches no constant throws IllegalArgumentException, and
     * that exception surfaces through the observing Flow.
     */
    private fun fromRuleName(value: String): FileSorting.SortingRule {
        return when (value) {
            "FILENAME_ASCENDING" -> FileSorting.SortingRule.FILENAME_ASCENDING
            "FILENAME_DESCENDING" -> FileSorting.SortingRule.FILENAME_DESCENDING
            else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: $value")
        }
    }

    /**
     * Observes the first file sorting record in the database.
     */
    override fun observeFileSorting(): Flow<FileSorting?> {
        val _sql: String = "SELECT * FROM file_sorting LIMIT 1"
        // false means no transaction. The array names the table whose changes make the Flow run
        // this block again and emit.
        return createFlow(
            db,
            false,
            arrayOf("file_sorting"),
        ) { connection: SQLiteConnection ->
            val _stmt: SQLiteStatement = connection.prepare(_sql)
            try {
                val _cursorIndexOfSortingRule: Int = getColumnIndexOrThrow(_stmt, "file_sorting_file_sorting_rule")
                val _cursorIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _result: FileSorting?
                if (_stmt.step()) {
                    val _tmpSortingRule: FileSorting.SortingRule?
                    val _tmp: String?
                    if (_stmt.isNull(_cursorIndexOfSortingRule)) {
                        _tmp = null
                    } else {
                        _tmp = _stmt.getText(_cursorIndexOfSortingRule)
                    }
                    _tmpSortingRule = _tmp?.let { fromRuleName(it) }
                    _result = FileSorting(_tmpSortingRule)
                    // The id is not a constructor argument, so it is read from the row and passed
                    // to validateId after construction.
                    _result.validateId(_stmt.getLong(_cursorIndexOfId))
                } else {
                    // An empty table emits null instead of failing.
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Inserts or updates the file sorting record and returns its id.
     */
    suspend fun insertFileSorting(entity: FileSorting): Long {
        val _retVal: Long
        // A writable connection inside a transaction, so the insert and any fallback update commit
        // together.
        _retVal = performSuspending(db, false, true) { connection: SQLiteConnection ->
            val _tmp: Long = upsertAdapter.upsertAndReturnId(connection, entity)
            _tmp
        }
        return _retVal
    }

    /**
     * The cast is unchecked, so any other SingleInstanceEntity subtype throws ClassCastException.
     */
    override suspend fun insertEntity(entity: SingleInstanceEntity): Long = insertFileSorting(entity as FileSorting)

    companion object {
        /**
         * Type converter classes this DAO depends on; none are required.
         */
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
