/*
 * Stores and reads trash rows in a Room database through SQLite statements. It serves as the typed
 * trash DAO and also, through the RecordWorkOperation overrides, as a generic record store
 * addressed by Entity, numeric ids, remote ids or parent id. Writes run through performSuspending
 * as write transactions, and reads run read-only without a transaction. Each prepared statement is
 * closed in a finally clause, so an exception never leaves it open. The map-returning reads pair
 * trash_mutable_record_id keys with trash_id values and keep the first row seen for each key.
 */
package app.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import app.db.Converters
import app.filesystem3.Entity
import app.filesystem3.TrashEntity as Trash
import java.time.OffsetDateTime
import kotlin.reflect.KClass

public class TrashDao(
    public val `__db`: RoomDatabase,
) : RecordWorkOperation() {
    /**
     * Converts OffsetDateTime to and from the text stored in trash_last_update_date_time, and is
     * shared by the insert and update adapters and by invokeAll.
     */
    private val __dateTimeConverter: Converters = Converters()

    private val __insertAdapterOfTrash: EntityInsertAdapter<Trash> = object : EntityInsertAdapter<Trash>() {
        // nullif turns a bound id of 0 into NULL, so a new entity with id 0 does not insert a
        // literal 0 key; OR ABORT makes a conflicting row fail the statement.
        public override fun createQuery(): String =
            "INSERT OR ABORT INTO `trash` (`trash_id`,`trash_last_update_date_time`,`trash_mutable_record_id`,`trash_parent_id`) VALUES (nullif(?, 0),?,?,?)"

        public override fun bind(statement: SQLiteStatement, entity: Trash) {
            // Positions 1 to 4 follow the column order of the INSERT; a null converted date is
            // written as SQL NULL.
            statement.bindLong(1, entity.id)
            val _tmp: String? = __dateTimeConverter.fromOffsetDateTime(entity.lastUpdateDateTime)
            if (_tmp == null) {
                statement.bindNull(2)
            } else {
                statement.bindText(2, _tmp)
            }
            statement.bindText(3, entity.remoteId)
            statement.bindLong(4, entity.parentId)
        }
    }

    /**
     * Removes a trash row by trash_id alone; the other fields of the entity are not compared.
     */
    private val __deleteAdapterOfTrash: TrashDeleter = TrashDeleter()

    private val __updateAdapterOfTrash: EntityDeleteOrUpdateAdapter<Trash> = object :
            EntityDeleteOrUpdateAdapter<Trash>() {
        // The id appears in both SET and WHERE, bound from the same entity.id, so an update
        // rewrites the row in place and never moves it to another key; an id with no row updates
        // nothing.
        public override fun createQuery(): String =
            "UPDATE OR ABORT `trash` SET `trash_id` = ?,`trash_last_update_date_time` = ?,`trash_mutable_record_id` = ?,`trash_parent_id` = ? WHERE `trash_id` = ?"

        public override fun bind(statement: SQLiteStatement, entity: Trash) {
            statement.bindLong(1, entity.id)
            val _tmp: String? = __dateTimeConverter.fromOffsetDateTime(entity.lastUpdateDateTime)
            if (_tmp == null) {
                statement.bindNull(2)
            } else {
                statement.bindText(2, _tmp)
            }
            statement.bindText(3, entity.remoteId)
            statement.bindLong(4, entity.parentId)
            // Binding the same id here as in position 1 is what keeps the key unchanged.
            statement.bindLong(5, entity.id)
        }
    }

    /**
     * Runs in a write transaction and returns the row id reported by insertAndReturnId.
     */
    public suspend fun insertTrash(trash: Trash): Long = performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfTrash.insertAndReturnId(_connection, trash)
    }

    /**
     * handle executes the UPDATE for the row whose trash_id equals trash.id.
     */
    public suspend fun updateTrash(trash: Trash): Unit = performSuspending(__db, false, true) { _connection ->
        __updateAdapterOfTrash.handle(_connection, trash)
    }

    /**
     * Builds one IN list with a placeholder per id. For example, ids = [3, 9] gives "IN (?,?)"
     * with 3 bound to position 1 and 9 to position 2. An empty list gives "IN ()", which SQLite
     * accepts and which deletes nothing.
     */
    public override suspend fun deleteByIds(ids: List<Long>): Unit = performSuspending(__db, false, true) {
            _connection ->
        val _sql: String = buildString {
            append("DELETE FROM trash WHERE trash_id IN (")
            appendPlaceholders(this, ids.size)
            append(")")
        }
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            for (_item: Long in ids) {
                _stmt.bindLong(_argIndex, _item)
                _argIndex++
            }
            // A single step executes the DELETE, which returns no rows.
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    /**
     * Has the same shape as deleteByIds, but matches the text column trash_mutable_record_id and
     * binds each id as text.
     */
    public override suspend fun deleteUsersByRemoteIds(ids: List<String>): Unit = performSuspending(__db, false, true) { _connection ->
        val _sql: String = buildString {
            append("DELETE FROM trash WHERE trash_mutable_record_id IN (")
            appendPlaceholders(this, ids.size)
            append(")")
        }
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            for (_item: String in ids) {
                _stmt.bindText(_argIndex, _item)
                _argIndex++
            }
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    /**
     * Runs read-only and outside a transaction, returning one entry of trash_mutable_record_id to
     * trash_id per distinct key.
     */
    public override suspend fun getUsersByIds(ids: List<Long>): Map<String, Long> = performSuspending(__db, true, false) { _connection ->
        val _sql: String = buildString {
            append("SELECT * FROM trash WHERE trash_id IN (")
            appendPlaceholders(this, ids.size)
            append(")")
        }
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            for (_item: Long in ids) {
                _stmt.bindLong(_argIndex, _item)
                _argIndex++
            }
            // Columns are looked up by name on the prepared statement, so SELECT * works whatever
            // the column order, and a missing column throws before any row is read.
            val _columnIndexOfTrashMutableRecordId: Int = getColumnIndexOrThrow(_stmt, "trash_mutable_record_id")
            val _columnIndexOfTrashId: Int = getColumnIndexOrThrow(_stmt, "trash_id")
            val _result: MutableMap<String, Long> = mutableMapOf<String, Long>()
            while (_stmt.step()) {
                val _tmpKey: String
                _tmpKey = _stmt.getText(_columnIndexOfTrashMutableRecordId)
                val _tmpValue: Long
                // A NULL trash_id aborts the whole read with IllegalStateException instead of
                // skipping the row.
                if (_stmt.isNull(_columnIndexOfTrashId)) {
                    error("The column(s) of the map value object of type 'Long' are NULL but the map's value type argument expect it to be NON-NULL")
                } else {
                    _tmpValue = _stmt.getLong(_columnIndexOfTrashId)
                }
                // Keeps the first value per key. For example, rows (5, "a") then (7, "a") yield
                // {"a" = 5}, and which row counts as first depends on the order SQLite returns
                // them.
                if (!_result.containsKey(_tmpKey)) {
                    _result.put(_tmpKey, _tmpValue)
                }
            }
            _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Reads the whole table with the same key and value rules as getUsersByIds; an empty table
     * returns an empty map.
     */
    public override suspend fun getAllUsers(): Map<String, Long> = performSuspending(__db, true, false) { _connection ->
        val _sql: String = "SELECT * FROM trash"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            val _columnIndexOfTrashMutableRecordId: Int = getColumnIndexOrThrow(_stmt, "trash_mutable_record_id")
            val _columnIndexOfTrashId: Int = getColumnIndexOrThrow(_stmt, "trash_id")
            val _result: MutableMap<String, Long> = mutableMapOf<String, Long>()
            while (_stmt.step()) {
                val _tmpKey: String
                _tmpKey = _stmt.getText(_columnIndexOfTrashMutableRecordId)
                val _tmpValue: Long
                if (_stmt.isNull(_columnIndexOfTrashId)) {
                    error("The column(s) of the map value object of type 'Long' are NULL but the map's value type argument expect it to be NON-NULL")
                } else {
                    _tmpValue = _stmt.getLong(_columnIndexOfTrashId)
                }
                if (!_result.containsKey(_tmpKey)) {
                    _result.put(_tmpKey, _tmpValue)
                }
            }
            _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Works like getUsersByIds but filters on trash_mutable_record_id with text bindings; a remote
     * id with no row simply produces no entry.
     */
    public override suspend fun getUsersByRemoteIds(ids: List<String>): Map<String, Long> = performSuspending(__db, true, false) { _connection ->
        val _sql: String = buildString {
            append("SELECT * FROM trash WHERE trash_mutable_record_id IN (")
            appendPlaceholders(this, ids.size)
            append(")")
        }
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            for (_item: String in ids) {
                _stmt.bindText(_argIndex, _item)
                _argIndex++
            }
            val _columnIndexOfTrashMutableRecordId: Int = getColumnIndexOrThrow(_stmt, "trash_mutable_record_id")
            val _columnIndexOfTrashId: Int = getColumnIndexOrThrow(_stmt, "trash_id")
            val _result: MutableMap<String, Long> = mutableMapOf<String, Long>()
            while (_stmt.step()) {
                val _tmpKey: String
                _tmpKey = _stmt.getText(_columnIndexOfTrashMutableRecordId)
                val _tmpValue: Long
                if (_stmt.isNull(_columnIndexOfTrashId)) {
                    error("The column(s) of the map value object of type 'Long' are NULL but the map's value type argument expect it to be NON-NULL")
                } else {
                    _tmpValue = _stmt.getLong(_columnIndexOfTrashId)
                }
                if (!_result.containsKey(_tmpKey)) {
                    _result.put(_tmpKey, _tmpValue)
                }
            }
            _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Casts the generic Entity to Trash, so any other Entity subtype throws ClassCastException
     * here before the database is touched.
     */
    public override suspend fun insert(entity: Entity): Long = insertTrash(entity as Trash)

    /**
     * Applies the same cast rule as insert, then delegates to updateTrash.
     */
    public override suspend fun update(entity: Entity): Unit = updateTrash(entity as Trash)

    /**
     * Selects the rows whose trash_parent_id equals id and maps them as the other reads do; no
     * match returns an empty map.
     */
    public override suspend fun invokeById(id: Long): Map<String, Long> = performSuspending(__db, true, false) { _connection ->
        val _sql: String = "SELECT * FROM trash WHERE trash_parent_id = ?"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            _stmt.bindLong(_argIndex, id)
            _argIndex++
            val _columnIndexOfTrashMutableRecordId: Int = getColumnIndexOrThrow(_stmt, "trash_mutable_record_id")
            val _columnIndexOfTrashId: Int = getColumnIndexOrThrow(_stmt, "trash_id")
            val _result: MutableMap<String, Long> = mutableMapOf<String, Long>()
            while (_stmt.step()) {
                val _tmpKey: String
                _tmpKey = _stmt.getText(_columnIndexOfTrashMutableRecordId)
                val _tmpValue: Long
                if (_stmt.isNull(_columnIndexOfTrashId)) {
                    error("The column(s) of the map value object of type 'Long' are NULL but the map's value type argument expect it to be NON-NULL")
                } else {
                    _tmpValue = _stmt.getLong(_columnIndexOfTrashId)
                }
                if (!_result.containsKey(_tmpKey)) {
                    _result.put(_tmpKey, _tmpValue)
                }
            }
            _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Returns one row as a full Trash, or null when the table is empty; with no ORDER BY, the row
     * returned is whichever one SQLite yields first.
     */
    public override suspend fun invokeAll(): Trash? = performSuspending(__db, true, false) { _connection ->
        val _sql: String = "SELECT * FROM trash LIMIT 1"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            val _columnIndexOfTrashId: Int = getColumnIndexOrThrow(_stmt, "trash_id")
            val _columnIndexOfTrashLastUpdateDateTime: Int = getColumnIndexOrThrow(_stmt,
                    "trash_last_update_date_time")
            val _columnIndexOfTrashMutableRecordId: Int = getColumnIndexOrThrow(_stmt, "trash_mutable_record_id")
            val _columnIndexOfTrashParentId: Int = getColumnIndexOrThrow(_stmt, "trash_parent_id")
            val _result: Trash?
            if (_stmt.step()) {
                val _tmpId: Long
                _tmpId = _stmt.getLong(_columnIndexOfTrashId)
                val _tmpLastUpdateDateTime: OffsetDateTime
                val _tmp: String?
                if (_stmt.isNull(_columnIndexOfTrashLastUpdateDateTime)) {
                    _tmp = null
                } else {
                    _tmp = _stmt.getText(_columnIndexOfTrashLastUpdateDateTime)
                }
                val _tmp_1: OffsetDateTime? = __dateTimeConverter.toOffsetDateTime(_tmp)
                // A null result from the converter throws, so a Trash is never built without a
                // date.
                if (_tmp_1 == null) {
                    error("Expected NON-NULL 'java.time.OffsetDateTime', but it was NULL.")
                } else {
                    _tmpLastUpdateDateTime = _tmp_1
                }
                val _tmpRemoteId: String
                _tmpRemoteId = _stmt.getText(_columnIndexOfTrashMutableRecordId)
                val _tmpParentId: Long
                _tmpParentId = _stmt.getLong(_columnIndexOfTrashParentId)
                // Arguments follow the order id, date, remote id, parent id, the same order in
                // which the insert adapter binds them.
                _result = Trash(_tmpId,_tmpLastUpdateDateTime,_tmpRemoteId,_tmpParentId)
            } else {
                _result = null
            }
            _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Is the delete adapter held in __deleteAdapterOfTrash, binding only trash_id to its single
     * placeholder.
     */
    private class TrashDeleter() : EntityDeleteOrUpdateAdapter<Trash>() {
        public override fun createQuery(): String = "DELETE FROM `trash` WHERE `trash_id` = ?"

        public override fun bind(statement: SQLiteStatement, entity: Trash) {
            statement.bindLong(1, entity.id)
        }
    }

    public companion object {
        /**
         * Returns an empty list, so this DAO declares no required type converters; Converters is
         * created directly in the __dateTimeConverter field instead.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
