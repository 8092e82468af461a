/*
 * Stores and reads rows of the `thumbnail` table through a Room database, where each row holds an
 * id, a remote-record id, a last-update timestamp, an optional content id and a path, and maps to
 * an EntryContext. Single-row writes go through prepared-statement adapters that bind EntryContext
 * fields in column order. The list-based deletes and lookups build an IN (...) clause with one
 * placeholder per input and bind the values in list order. Every operation runs inside
 * performSuspending: reads are flagged read-only, and writes run in a transaction. The lookups
 * return a map from the remote-record id column to thumbnail_id, keeping the first row seen for
 * each key.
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
import app.filesystem3.EntryContext
import java.time.OffsetDateTime

/**
 * Implements the StringWorkOperation overrides for thumbnails; the Entity overloads of insert and
 * update cast to EntryContext, so any other Entity subtype fails with ClassCastException.
 */
class ThumbnailDao(
    private val database: RoomDatabase,
) : StringWorkOperation() {

    /**
     * Shared by the insert and update adapters and by readThumbnail, so timestamps are written and
     * parsed through the same conversion.
     */
    private val converters: Converters = Converters()

    /**
     * Binds the five columns in the order listed in createQuery; the id goes through nullif(?, 0),
     * so an EntryContext with id 0 writes NULL into thumbnail_id while any nonzero id is stored as
     * given.
     */
    private val insertAdapter: EntityInsertAdapter<EntryContext> = object : EntityInsertAdapter<EntryContext>() {
        public override fun bind(statement: SQLiteStatement, entity: EntryContext) {
            statement.bindLong(1, entity.id)
            statement.bindText(2, entity.remoteId)
            // A null from the converter is bound as SQL NULL rather than text; readThumbnail
            // treats a NULL in this column as an error when it reads the row back.
            val dateTimeStampToDbValue : String? = converters.fromOffsetDateTime(entity.lastUpdateDateTime)
            if (dateTimeStampToDbValue == null) statement.bindNull(3) else statement.bindText(3, dateTimeStampToDbValue)
            if (entity.contentId == null) statement.bindNull(4) else statement.bindText(4, entity.contentId)
            statement.bindText(5, entity.path)
        }

        // INSERT OR ABORT makes a constraint violation, such as a duplicate key, fail this
        // statement and throw instead of replacing the existing row.
        protected override fun createQuery(): String =
            "INSERT OR ABORT INTO `thumbnail` (`thumbnail_id`,`thumbnail_file_system_entry_mutable_record_id`,`thumbnail_last_update_date_time`,`thumbnail_content_id`,`thumbnail_path`) VALUES (nullif(?, 0),?,?,?,?)"
    }

    private val deleteAdapter: EntityDeleteOrUpdateAdapter<EntryContext> = object : EntityDeleteOrUpdateAdapter<EntryContext>() {
        public override fun bind(statement: SQLiteStatement, entity: EntryContext) {
            statement.bindLong(1, entity.id)
        }

        protected override fun createQuery(): String =
            "DELETE FROM `thumbnail` WHERE `thumbnail_id` = ?"
    }

    /**
     * Binds six parameters: the five new column values, then the same id again for the WHERE
     * clause, so the row is matched by entity.id and its id column is rewritten to the same value.
     */
    private val updateAdapter: EntityDeleteOrUpdateAdapter<EntryContext> =
        object : EntityDeleteOrUpdateAdapter<EntryContext>() {
            public override fun bind(statement: SQLiteStatement, entity: EntryContext) {
                statement.bindLong(1, entity.id)
                statement.bindText(2, entity.remoteId)
                val dateTimeStampToDbValue : String? = converters.fromOffsetDateTime(entity.lastUpdateDateTime)
                if (dateTimeStampToDbValue == null) statement.bindNull(3) else statement.bindText(3, dateTimeStampToDbValue)
                if (entity.contentId == null) statement.bindNull(4) else statement.bindText(4, entity.contentId)
                statement.bindText(5, entity.path)
                // Parameter 6 is the WHERE key; if no row has this id, the UPDATE changes nothing
                // and raises no error.
                statement.bindLong(6, entity.id)
            }

            protected override fun createQuery(): String =
                "UPDATE OR ABORT `thumbnail` SET `thumbnail_id` = ?,`thumbnail_file_system_entry_mutable_record_id` = ?,`thumbnail_last_update_date_time` = ?,`thumbnail_content_id` = ?,`thumbnail_path` = ? WHERE `thumbnail_id` = ?"
        }

    /**
     * Runs in a writable transaction and returns the rowid that insertAndReturnId reports for the
     * new row; a constraint failure propagates as an exception.
     */
    public suspend fun insert(entry: EntryContext): Long =
        performSuspending(this.database, false, true) { _connection ->
            insertAdapter.insertAndReturnId(_connection, entry)
        }

    /**
     * Applies updateAdapter in a writable transaction; the changed-row count from handle is not
     * returned to the caller.
     */
    public suspend fun update(entry: EntryContext) {
        return performSuspending(this.database, false, true) { _connection ->
            updateAdapter.handle(_connection, entry)
        }
    }

    /**
     * The SQL is built before entering the transaction because the placeholder count depends on
     * ids.size; e.g. ids [4, 9, 9] give IN (?,?,?) with 4, 9, 9 bound at positions 1 to 3, and the
     * repeated 9 is harmless.
     */
    public override suspend fun deleteByIds(ids: List<Long>) {
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("DELETE FROM thumbnail WHERE thumbnail_id IN (")
        val _inputSize: Int = ids.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        return performSuspending(this.database, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                for (_item: Long in ids) {
                    _stmt.bindLong(_argIndex, _item)
                    _argIndex++
                }
                // One step runs the DELETE to completion; a DELETE yields no rows, so no further
                // stepping is needed.
                _stmt.step()
            } finally {
                // Closing in finally releases the prepared statement even when binding or stepping
                // throws.
                _stmt.close()
            }
        }
    }

    /**
     * Same pattern as deleteByIds but matches the remote-record id column and binds each string as
     * text, so every thumbnail row for any listed remote id is removed.
     */
    public override suspend fun deleteUsersByRemoteIds(entryIds: List<String>) {
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("DELETE FROM thumbnail WHERE thumbnail_file_system_entry_mutable_record_id IN (")
        val _inputSize: Int = entryIds.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        return performSuspending(this.database, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                for (_item: String in entryIds) {
                    _stmt.bindText(_argIndex, _item)
                    _argIndex++
                }
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Runs as a read without a transaction; each matching row contributes its remote-record id as
     * key and its thumbnail_id as value.
     */
    public override suspend fun getUsersByIds(ids: List<Long>): Map<String, Long> {
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("SELECT * FROM thumbnail WHERE thumbnail_id IN (")
        val _inputSize: Int = ids.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        return performSuspending(this.database, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                for (_item: Long in ids) {
                    _stmt.bindLong(_argIndex, _item)
                    _argIndex++
                }
                // Column indexes are looked up by name on the prepared SELECT *, so they do not
                // depend on the table's column order; a missing column throws.
                val _columnIndexOfEntryId: Int =
                    getColumnIndexOrThrow(_stmt, "thumbnail_file_system_entry_mutable_record_id")
                val _columnIndexOfThumbnailId: Int = getColumnIndexOrThrow(_stmt, "thumbnail_id")
                val _result: MutableMap<String, Long> = mutableMapOf()
                while (_stmt.step()) {
                    val _key: String = _stmt.getText(_columnIndexOfEntryId)
                    val _value: Long
                    // A NULL thumbnail_id raises IllegalStateException, since the map's value type
                    // is non-null.
                    if (_stmt.isNull(_columnIndexOfThumbnailId)) {
                        error("The column(s) of the map value object of type 'Long' are NULL but the map's value type argument expect it to be NON-NULL")
                    } else {
                        _value = _stmt.getLong(_columnIndexOfThumbnailId)
                        // Keeps the first thumbnail_id per remote id: rows (1, "a") then (2, "a")
                        // give {"a": 1}; with no ORDER BY, which row comes first is up to SQLite.
                        if (!_result.containsKey(_key)) {
                            _result[_key] = _value
                        }
                    }
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Scans the whole table with no parameters and builds the same remote id to thumbnail_id map
     * as the filtered lookups; an empty table gives an empty map.
     */
    public override suspend fun getAllUsers(): Map<String, Long> =
        performSuspending(this.database, true, false) { _connection ->
            val _sql: String = "SELECT * FROM thumbnail"
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfEntryId: Int =
                    getColumnIndexOrThrow(_stmt, "thumbnail_file_system_entry_mutable_record_id")
                val _columnIndexOfThumbnailId: Int = getColumnIndexOrThrow(_stmt, "thumbnail_id")
                val _result: MutableMap<String, Long> = mutableMapOf()
                while (_stmt.step()) {
                    val _key: String = _stmt.getText(_columnIndexOfEntryId)
                    val _value: Long
                    if (_stmt.isNull(_columnIndexOfThumbnailId)) {
                        error("The column(s) of the map value object of type 'Long' are NULL but the map's value type argument expect it to be NON-NULL")
                    } else {
                        _value = _stmt.getLong(_columnIndexOfThumbnailId)
                        if (!_result.containsKey(_key)) {
                            _result[_key] = _value
                        }
                    }
                }
                _result
            } finally {
                _stmt.close()
            }
        }

    /**
     * Filters by remote-record id, so each input id that has rows appears once as a key, and input
     * ids with no row are simply absent from the result.
     */
    public override suspend fun getUsersByRemoteIds(entryIds: List<String>): Map<String, Long> {
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("SELECT * FROM thumbnail WHERE thumbnail_file_system_entry_mutable_record_id IN (")
        val _inputSize: Int = entryIds.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        return performSuspending(this.database, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                for (_item: String in entryIds) {
                    _stmt.bindText(_argIndex, _item)
                    _argIndex++
                }
                val _columnIndexOfEntryId: Int =
                    getColumnIndexOrThrow(_stmt, "thumbnail_file_system_entry_mutable_record_id")
                val _columnIndexOfThumbnailId: Int = getColumnIndexOrThrow(_stmt, "thumbnail_id")
                val _result: MutableMap<String, Long> = mutableMapOf()
                while (_stmt.step()) {
                    val _key: String = _stmt.getText(_columnIndexOfEntryId)
                    val _value: Long
                    if (_stmt.isNull(_columnIndexOfThumbnailId)) {
                        error("The column(s) of the map value object of type 'Long' are NULL but the map's value type argument expect it to be NON-NULL")
                    } else {
                        _value = _stmt.getLong(_columnIndexOfThumbnailId)
                        if (!_result.containsKey(_key)) {
                            _result[_key] = _value
                        }
                    }
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Narrows the Entity to EntryContext before delegating to the typed insert; an Entity of
     * another type throws ClassCastException.
     */
    public override suspend fun insert(entity: Entity): Long =
        insert(entity as EntryContext)

    /**
     * Delegates to the typed update after the same cast, with the same failure for other Entity
     * types.
     */
    public override suspend fun update(updateEntities: Entity) {
        update(updateEntities as EntryContext)
    }

    /**
     * Returns the row for the given remote id, or null when none exists; LIMIT 1 without ORDER BY
     * leaves the choice to SQLite when several rows share that id.
     */
    public override suspend fun readThumbnail(entryId: String): EntryContext? =
        performSuspending(this.database, true, false) { _connection ->
            val _sql: String = "SELECT * FROM thumbnail WHERE thumbnail_file_system_entry_mutable_record_id = ? LIMIT 1"
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, entryId)
                val _columnIndexOfThumbnailId: Int = getColumnIndexOrThrow(_stmt, "thumbnail_id")
                val _columnIndexOfFileSystemEntryMutableRecordId: Int =
                    getColumnIndexOrThrow(_stmt, "thumbnail_file_system_entry_mutable_record_id")
                val _columnIndexOfLastUpdateDateTime: Int =
                    getColumnIndexOrThrow(_stmt, "thumbnail_last_update_date_time")
                val _columnIndexOfContentId: Int =
                    getColumnIndexOrThrow(_stmt, "thumbnail_content_id")
                val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "thumbnail_path")
                val _result: EntryContext?
                if (_stmt.step()) {
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfThumbnailId)
                    val _tmpRemoteId: String
                    _tmpRemoteId = _stmt.getText(_columnIndexOfFileSystemEntryMutableRecordId)
                    val _tmpLastUpdateDateTime: OffsetDateTime
                    val _tmp: String?
                    if (_stmt.isNull(_columnIndexOfLastUpdateDateTime)) {
                        _tmp = null
                    } else {
                        _tmp = _stmt.getText(_columnIndexOfLastUpdateDateTime)
                    }
                    val _tmp_1: OffsetDateTime? = converters.toOffsetDateTime(_tmp)
                    // The EntryContext constructor needs a non-null OffsetDateTime, so a null from
                    // the converter aborts the read with IllegalStateException instead of
                    // returning a partial entry.
                    _tmpLastUpdateDateTime = _tmp_1 ?: error("Expected NON-NULL 'java.time.OffsetDateTime', but it was NULL.")
                    val _tmpContentId: String?
                    if (_stmt.isNull(_columnIndexOfContentId)) {
                        _tmpContentId = null
                    } else {
                        _tmpContentId = _stmt.getText(_columnIndexOfContentId)
                    }
                    val _tmpPath: String
                    _tmpPath = _stmt.getText(_columnIndexOfPath)
                    // Constructor arguments follow the column order: id, remote id, timestamp,
                    // content id, path.
                    _result = EntryContext(_tmpId, _tmpRemoteId, _tmpLastUpdateDateTime, _tmpContentId, _tmpPath)
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }

    public companion object {
        /**
         * Always returns an empty list of KClass references.
         */
        public fun emptyList(): List<kotlin.reflect.KClass<*>> = kotlin.collections.emptyList()
    }
}
