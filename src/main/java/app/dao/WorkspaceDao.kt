/*
 * Stores WorkspaceEntity rows and answers lookups as maps from remote record id
 * (workspace_mutable_record_id) to local workspace_id. Each public method builds its SQL and runs
 * a companion helper through performSuspending. Reads are read-only and run without a transaction,
 * while writes use a writable connection inside a transaction. Bulk methods expand an IN list with
 * one placeholder per list element and bind the elements in list order starting at index 1. Insert
 * and update go through adapter objects that share one Converters instance for the date-time
 * column, and every helper closes its prepared statement in a finally block.
 */
package app.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.appendPlaceholders
import app.db.Converters
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.filesystem3.WorkspaceEntity
class WorkspaceDao(
    private val database: RoomDatabase
) : AbstractUserWriter<WorkspaceEntity>() {
    /**
     * Turns the entity's date-time into the text stored in workspace_last_update_date_time; both
     * the insert and the update adapter use this one instance.
     */
    private val converters = Converters()

    /**
     * nullif(?, 0) stores NULL instead of an id of 0, so an entity whose id is still 0 is inserted
     * without an explicit key. INSERT OR ABORT makes a constraint violation fail the statement and
     * undo that statement's changes.
     */
    private val insertAdapter: EntityInsertAdapter<WorkspaceEntity> =
        object : EntityInsertAdapter<WorkspaceEntity>() {
            override fun createQuery(): String {
                return "INSERT OR ABORT INTO `workspace` (`workspace_id`,`workspace_last_update_date_time`,`workspace_mutable_record_id`) VALUES (nullif(?, 0),?,?)"
            }

            override fun bind(
                statement: SQLiteStatement,
                entity: WorkspaceEntity
            ) {
                statement.bindLong(
                    1,
                    entity.id
                )
                // A null result from the converter is bound as SQL NULL, not as text.
                val _tmp: String? = converters.fromOffsetDateTime(entity.lastUpdateDateTime)
                when (_tmp) {
                    null -> statement.bindNull(2)
                    else -> statement.bindText(2, _tmp)
                }
                // The remote id fills workspace_mutable_record_id, which is the key of every
                // lookup map below.
                statement.bindText(3, entity.remoteId)
            }
        }
    private val deleteAdapter: EntityDeleteOrUpdateAdapter<WorkspaceEntity> =
        object : EntityDeleteOrUpdateAdapter<WorkspaceEntity>() {
            override fun createQuery(): String {
                return "DELETE FROM `workspace` WHERE `workspace_id` = ?"
            }

            override fun bind(
                statement: SQLiteStatement,
                entity: WorkspaceEntity
            ) {
                statement.bindLong(
                    1,
                    entity.id
                )
            }
        }
    /**
     * The id is bound as both the new value and the WHERE key, so an update can rewrite the
     * date-time and record id of an existing row but never its id. When no row has that id,
     * nothing changes.
     */
    private val updateAdapter: EntityDeleteOrUpdateAdapter<WorkspaceEntity> =
        object : EntityDeleteOrUpdateAdapter<WorkspaceEntity>() {
            override fun createQuery(): String {
                return "UPDATE OR ABORT `workspace` SET `workspace_id` = ?,`workspace_last_update_date_time` = ?,`workspace_mutable_record_id` = ? WHERE `workspace_id` = ?"
            }

            override fun bind(
                statement: SQLiteStatement,
                entity: WorkspaceEntity
            ) {
                statement.bindLong(
                    1,
                    entity.id
                )
                val _tmp: String? = converters.fromOffsetDateTime(entity.lastUpdateDateTime)
                when (_tmp) {
                    null -> statement.bindNull(2)
                    else -> statement.bindText(2, _tmp)
                }
                statement.bindText(3, entity.remoteId)
                statement.bindLong(
                    4,
                    entity.id
                )
            }
        }

    /**
     * For ids [4, 9], the SQL becomes DELETE FROM workspace WHERE workspace_id IN (?,?), and the
     * helper binds 4 to index 1 and 9 to index 2. The whole delete runs in one transaction.
     */
    override suspend fun deleteByIds(ids: List<Long>) {
        val _stringBuilder = StringBuilder()
        _stringBuilder.append("DELETE FROM workspace WHERE workspace_id IN (")
        appendPlaceholders(_stringBuilder, ids.size)
        _stringBuilder.append(")")
        val _sql = _stringBuilder.toString()

        performSuspending(database, false, true) { connection ->
            WorkspaceDao.deleteWorkspaceIdsInConnection(_sql, ids, connection)
        }
    }

    /**
     * Follows the same pattern as deleteByIds, but filters on workspace_mutable_record_id and
     * binds the ids as text.
     */
    override suspend fun deleteUsersByRemoteIds(ids: List<String>) {
        val _stringBuilder_1 = StringBuilder()
        _stringBuilder_1.append("DELETE FROM workspace WHERE workspace_mutable_record_id IN (")
        appendPlaceholders(_stringBuilder_1, ids.size)
        _stringBuilder_1.append(")")
        val _sql_1 = _stringBuilder_1.toString()

        performSuspending(database, false, true) { connection ->
            WorkspaceDao.deleteRecordIdsInConnection(_sql_1, ids, connection)
        }
    }

    /**
     * Returns record id to workspace id for the rows whose workspace_id is in ids; an id with no
     * row is simply absent from the map.
     */
    override suspend fun getUsersByIds(ids: List<Long>): Map<String, Long> {
        val _stringBuilder = StringBuilder()
        _stringBuilder.append("SELECT * FROM workspace WHERE workspace_id IN (")
        appendPlaceholders(_stringBuilder, ids.size)
        _stringBuilder.append(")")
        val _sql = _stringBuilder.toString()
        return performSuspending(database, true, false) { connection ->
            WorkspaceDao.queryWorkspaceIdsByIds(_sql, ids, connection)
        }
    }

    /**
     * Maps every row in the table; an empty table gives an empty map.
     */
    override suspend fun getAllUsers(): Map<String, Long> {
        val _sql_2 = "SELECT * FROM workspace"
        return performSuspending(database, true, false) { connection ->
            WorkspaceDao.queryAllWorkspaceIdsByRecordId(_sql_2, connection)
        }
    }

    /**
     * Works in reverse: given remote record ids, it returns the local workspace_id for each one.
     * Record ids with no row are absent from the result.
     */
    override suspend fun getUsersByRemoteIds(remoteIds: List<String>): Map<String, Long> {
        val _stringBuilder_3 = StringBuilder()
        _stringBuilder_3.append(
            "SELECT * FROM workspace WHERE workspace_mutable_record_id IN ("
        )
        appendPlaceholders(_stringBuilder_3, remoteIds.size)
        _stringBuilder_3.append(")")
        val _sql_3 = _stringBuilder_3.toString()
        return performSuspending(database, true, false) { connection ->
            WorkspaceDao.queryWorkspaceIdsByRecordIds(_sql_3, remoteIds, connection)
        }
    }

    /**
     * Inside the lambda, this is the DAO, handed to the companion helper so it can use the private
     * insert adapter. The returned value is the row id of the inserted row.
     */
    override suspend fun insert(entity: WorkspaceEntity): Long {
        return performSuspending(database, false, true) { connection ->
            WorkspaceDao.insertWorkspaceInConnection(this, entity, connection)
        }
    }

    /**
     * Runs in a transaction; the count of affected rows is not returned.
     */
    override suspend fun update(entity: WorkspaceEntity) {
        performSuspending(database, false, true) { connection ->
            WorkspaceDao.updateWorkspaceInConnection(this, entity, connection)
        }
    }

    companion object {
        fun requiredConverters(): List<kotlin.reflect.KClass<*>> = emptyList()

        private fun insertWorkspaceInConnection(
            dao: WorkspaceDao,
            entity: WorkspaceEntity,
            connection: SQLiteConnection
        ): Long {
            return dao.insertAdapter.insertAndReturnId(connection, entity)
        }

        private fun updateWorkspaceInConnection(
            dao: WorkspaceDao,
            entity: WorkspaceEntity,
            connection: SQLiteConnection
        ) {
            dao.updateAdapter.handle(connection, entity)
        }

        /**
         * Binds each id in list order, then steps once, which executes the DELETE. The statement
         * returns no rows, so a single step is enough.
         */
        private fun deleteWorkspaceIdsInConnection(
            sql: String,
            ids: List<Long>,
            connection: SQLiteConnection
        ) {
            val usersStatement = connection.prepare(sql)
            try {
                var _argIndex = 1
                for (_item in ids) {
                    usersStatement.bindLong(_argIndex, _item)
                    _argIndex++
                }
                usersStatement.step()
            } finally {
                usersStatement.close()
            }
        }

        /**
         * Works like deleteWorkspaceIdsInConnection, but binds each record id with bindText.
         */
        private fun deleteRecordIdsInConnection(
            sql: String,
            ids: List<String>,
            connection: SQLiteConnection
        ) {
            val usersStatement = connection.prepare(sql)
            try {
                var _argIndex = 1
                for (_item in ids) {
                    usersStatement.bindText(_argIndex, _item)
                    _argIndex++
                }
                usersStatement.step()
            } finally {
                usersStatement.close()
            }
        }

        /**
         * Binds the record ids, then reads each row with workspace_mutable_record_id as the key
         * and workspace_id as the value. A NULL workspace_id throws IllegalStateException through
         * error(), which ends the read, and the finally block still closes the statement.
         */
        private fun queryWorkspaceIdsByRecordIds(sql: String, remoteIds: List<String>, connection: SQLiteConnection): Map<String, Long> {
            val usersStatement = connection.prepare(sql)
            try {
                var _argIndex = 1
                for (_item in remoteIds) {
                    usersStatement.bindText(_argIndex, _item)
                    _argIndex++
                }
                // Column indexes are found by name after binding, so the column order of SELECT *
                // does not matter; a missing column throws.
                val _columnIndexOfRemoteId = getColumnIndexOrThrow(usersStatement, "workspace_mutable_record_id")
                val _columnIndexOfId = getColumnIndexOrThrow(usersStatement, "workspace_id")
                val _result = mutableMapOf<String, Long>()
                // For rows (5, "r1") then (7, "r1"), the map ends as {r1=5}. Without ORDER BY, the
                // order in which SQLite returns the rows is not fixed.
                while (usersStatement.step()) {
                    val _key = usersStatement.getText(_columnIndexOfRemoteId)
                    if (usersStatement.isNull(_columnIndexOfId)) {
                        error("The column(s) of the map value object of type 'Long' are NULL but the map's value type argument expect it to be NON-NULL")
                    }
                    val _value = usersStatement.getLong(_columnIndexOfId)
                    // The first row seen for a record id wins.
                    if (!_result.containsKey(_key)) {
                        _result.put(_key, _value)
                    }
                }
                return _result
            } finally {
                usersStatement.close()
            }
        }

        /**
         * Uses the same row-to-map reading as queryWorkspaceIdsByRecordIds, but the filter binds
         * local ids as longs.
         */
        private fun queryWorkspaceIdsByIds(sql: String, ids: List<Long>, connection: SQLiteConnection): Map<String, Long> {
            val usersStatement = connection.prepare(sql)
            try {
                var _argIndex = 1
                for (_item in ids) {
                    usersStatement.bindLong(_argIndex, _item)
                    _argIndex++
                }
                val _columnIndexOfRemoteId = getColumnIndexOrThrow(usersStatement, "workspace_mutable_record_id")
                val _columnIndexOfId = getColumnIndexOrThrow(usersStatement, "workspace_id")
                val _result = mutableMapOf<String, Long>()
                while (usersStatement.step()) {
                    val _key = usersStatement.getText(_columnIndexOfRemoteId)
                    if (usersStatement.isNull(_columnIndexOfId)) {
                        error("The column(s) of the map value object of type 'Long' are NULL but the map's value type argument expect it to be NON-NULL")
                    }
                    val _value = usersStatement.getLong(_columnIndexOfId)
                    // The first row seen for a record id wins.
                    if (!_result.containsKey(_key)) {
                        _result.put(_key, _value)
                    }
                }
                return _result
            } finally {
                usersStatement.close()
            }
        }

        /**
         * Uses the same mapping with no parameters to bind, over every row in the table.
         */
        private fun queryAllWorkspaceIdsByRecordId(sql: String, connection: SQLiteConnection): Map<String, Long> {
            val usersStatement = connection.prepare(sql)
            try {
                val _columnIndexOfRemoteId = getColumnIndexOrThrow(usersStatement, "workspace_mutable_record_id")
                val _columnIndexOfId = getColumnIndexOrThrow(usersStatement, "workspace_id")
                val _result = mutableMapOf<String, Long>()
                while (usersStatement.step()) {
                    val _key = usersStatement.getText(_columnIndexOfRemoteId)
                    if (usersStatement.isNull(_columnIndexOfId)) {
                        error("The column(s) of the map value object of type 'Long' are NULL but the map's value type argument expect it to be NON-NULL")
                    }
                    val _value = usersStatement.getLong(_columnIndexOfId)
                    // The first row seen for a record id wins.
                    if (!_result.containsKey(_key)) {
                        _result.put(_key, _value)
                    }
                }
                return _result
            } finally {
                usersStatement.close()
            }
        }
    }
}
