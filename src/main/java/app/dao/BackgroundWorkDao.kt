/*
 * Stores and reads rows of the background_work table, where each row holds a type and a status for
 * one mutable record id. Entities are written through an insert-then-update upsert, deleted in
 * bulk by a list of ids, and read one at a time by type and id. Enum fields are stored as their
 * constant names through the private to/from string helpers, so stored text must match those names
 * exactly. Each public method gets its connection through performSuspending: writes run in a
 * transaction, and the lookup runs read-only without one.
 */
package app.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.filesystem3.BackgroundWorkEntity

/**
 * Implements UploadWorkOperations on top of the given RoomDatabase, which supplies every
 * connection used by the methods below.
 */
class BackgroundWorkDao(
    private val database: RoomDatabase
) : UploadWorkOperations() {

    private val deleteAdapter = BackgroundWorkDeleteAdapter()

    /**
     * The upsert runs the insert first and, when the insert hits a uniqueness conflict, runs the
     * update adapter for the same entity instead.
     */
    private val upsertAdapter =
        EntityUpsertAdapter(
            object : EntityInsertAdapter<BackgroundWorkEntity>() {
                override fun createQuery() = "INSERT INTO `background_work` (`background_work_mutable_record_id`,`background_work_status`,`background_work_type`) VALUES (?,?,?)"
                override fun bind(statement: SQLiteStatement, entity: BackgroundWorkEntity) {
                    statement.bindText(1, entity.mutableRecordId)
                    statement.bindText(2, statusToString(entity.status))
                    statement.bindText(3, typeToString(entity.type))
                }
            },
            object : EntityDeleteOrUpdateAdapter<BackgroundWorkEntity>() {
                // The record id is both set and matched in the WHERE clause, so an update keeps
                // the row's key and only rewrites status and type.
                override fun createQuery() = "UPDATE `background_work` SET `background_work_mutable_record_id` = ?,`background_work_status` = ?,`background_work_type` = ? WHERE `background_work_mutable_record_id` = ?"
                override fun bind(statement: SQLiteStatement, entity: BackgroundWorkEntity) {
                    statement.bindText(1, entity.mutableRecordId)
                    statement.bindText(2, statusToString(entity.status))
                    statement.bindText(3, typeToString(entity.type))
                    statement.bindText(4, entity.mutableRecordId)
                }
            },
        )


    /**
     * Returns the row id from upsertOne; the transaction makes the insert and any update fallback
     * one atomic step.
     */
    override suspend fun insertBackgroundWork(backgroundWorkEntity: BackgroundWorkEntity): Long {
        return performSuspending(database, isReadOnly = false, inTransaction = true) { _connection ->
            return@performSuspending upsertOne(this@BackgroundWorkDao, backgroundWorkEntity, _connection)
        }
    }

    /**
     * Deletes every row whose record id is in the list, using one placeholder per id; for ids [a,
     * b, c] the SQL ends in IN (?,?,?) and deleteByIds binds a, b and c to positions 1 to 3.
     */
    override suspend fun submitBatch(backgroundWorksIds: List<String>) {
        return performSuspending(database, isReadOnly = false, inTransaction = true) { _connection ->
            return@performSuspending deleteByIds(
                sql = "DELETE FROM background_work WHERE background_work_mutable_record_id IN (${backgroundWorksIds.joinToString(separator = ",") { "?" }})",
                ids = backgroundWorksIds,
                connection = _connection,
            )
        }
    }

    /**
     * Returns the entity for this type and record id, or null when no row matches; LIMIT 1 means
     * queryByTypeAndId reads at most one row.
     */
    override suspend fun getUploadState(
        mutableRecordId: String,
        backgroundWorkType: BackgroundWorkEntity.BackgroundWorkType
    ) = performSuspending(database, isReadOnly = true, inTransaction = false) { _connection -> queryByTypeAndId("SELECT * FROM background_work where background_work_type = ? AND background_work_mutable_record_id = ? LIMIT 1", this@BackgroundWorkDao, backgroundWorkType, mutableRecordId, _connection)
    }

    private class BackgroundWorkDeleteAdapter : EntityDeleteOrUpdateAdapter<BackgroundWorkEntity>() {
        override fun createQuery(): String = "DELETE FROM `background_work` WHERE `background_work_mutable_record_id` = ?"

        override fun bind(statement: SQLiteStatement, entity: BackgroundWorkEntity) {
            statement.bindText(1, entity.mutableRecordId)
        }
    }

    /**
     * This when has no else branch, so a new status constant fails compilation until it gets a
     * stored name here, and statusFromString needs the matching branch to read it back.
     */
    private fun statusToString(status: BackgroundWorkEntity.BackgroundWorkStatus): String = when (status) {
        BackgroundWorkEntity.BackgroundWorkStatus.SUCCESS -> "SUCCESS"
        BackgroundWorkEntity.BackgroundWorkStatus.FAILURE -> "FAILURE"
        BackgroundWorkEntity.BackgroundWorkStatus.FAILURE_NOT_FOUND -> "FAILURE_NOT_FOUND"
        BackgroundWorkEntity.BackgroundWorkStatus.FAILURE_DISSEMINATION_ONGOING -> "FAILURE_DISSEMINATION_ONGOING"
        BackgroundWorkEntity.BackgroundWorkStatus.FAILURE_NOT_ENOUGH_PEERS -> "FAILURE_NOT_ENOUGH_PEERS"
        BackgroundWorkEntity.BackgroundWorkStatus.FAILURE_UNREACHABLE -> "FAILURE_UNREACHABLE"
    }

    /**
     * Reverses statusToString; any other text, including a different letter case, throws
     * IllegalArgumentException, which propagates out of getUploadState.
     */
    private fun statusFromString(value: String): BackgroundWorkEntity.BackgroundWorkStatus = when (value) {
        "SUCCESS" -> BackgroundWorkEntity.BackgroundWorkStatus.SUCCESS
        "FAILURE" -> BackgroundWorkEntity.BackgroundWorkStatus.FAILURE
        "FAILURE_NOT_FOUND" -> BackgroundWorkEntity.BackgroundWorkStatus.FAILURE_NOT_FOUND
        "FAILURE_DISSEMINATION_ONGOING" -> BackgroundWorkEntity.BackgroundWorkStatus.FAILURE_DISSEMINATION_ONGOING
        "FAILURE_NOT_ENOUGH_PEERS" -> BackgroundWorkEntity.BackgroundWorkStatus.FAILURE_NOT_ENOUGH_PEERS
        "FAILURE_UNREACHABLE" -> BackgroundWorkEntity.BackgroundWorkStatus.FAILURE_UNREACHABLE
        else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: $value")
    }

    private fun typeToString(type: BackgroundWorkEntity.BackgroundWorkType): String = when (type) {
        BackgroundWorkEntity.BackgroundWorkType.FILE_DOWNLOAD -> "FILE_DOWNLOAD"
        BackgroundWorkEntity.BackgroundWorkType.FILE_UPLOAD -> "FILE_UPLOAD"
    }

    /**
     * Works like statusFromString for the type column: only FILE_DOWNLOAD and FILE_UPLOAD map
     * back, and any other text throws.
     */
    private fun typeFromString(value: String): BackgroundWorkEntity.BackgroundWorkType = when (value) {
        "FILE_DOWNLOAD" -> BackgroundWorkEntity.BackgroundWorkType.FILE_DOWNLOAD
        "FILE_UPLOAD" -> BackgroundWorkEntity.BackgroundWorkType.FILE_UPLOAD
        else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: $value")
    }

    companion object {
        fun emptyList(): List<kotlin.reflect.KClass<*>> = kotlin.collections.emptyList()

        /**
         * Reaches the private upsertAdapter through the passed dao and returns the row id reported
         * by the upsert.
         */
        private fun upsertOne(dao: BackgroundWorkDao, backgroundWorkEntity: BackgroundWorkEntity, _connection: SQLiteConnection): Long = dao.upsertAdapter.upsertAndReturnId(_connection, backgroundWorkEntity)

        /**
         * Binds ids in list order to placeholders 1 to n, so the SQL must contain exactly ids.size
         * placeholders, as submitBatch builds it; one step runs the DELETE.
         */
        private fun deleteByIds(sql: String, ids: List<String>, connection: SQLiteConnection) {
            val _stmt = connection.prepare(sql)
            try {
                var _argIndex = 1
                for (_item in ids) {
                    _stmt.bindText(_argIndex, _item)
                    _argIndex++
                }
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }

        /**
         * Binds the type name to the first placeholder and the record id to the second, matching
         * the order in getUploadState's SQL.
         */
        private fun queryByTypeAndId(sql: String, dao: BackgroundWorkDao, type: BackgroundWorkEntity.BackgroundWorkType, mutableRecordId: String, connection: SQLiteConnection): BackgroundWorkEntity? {
            val _stmt = connection.prepare(sql)
            try {
                _stmt.bindText(1, dao.typeToString(type))
                _stmt.bindText(2, mutableRecordId)
                // Column positions are looked up by name before stepping; if the result lacks any
                // of these columns, the call throws here instead of returning a partial entity.
                val _columnIndexOfBackgroundWorkMutableRecordId = getColumnIndexOrThrow(_stmt, "background_work_mutable_record_id")
                val _columnIndexOfBackgroundWorkStatus = getColumnIndexOrThrow(_stmt, "background_work_status")
                val _columnIndexOfBackgroundWorkType = getColumnIndexOrThrow(_stmt, "background_work_type")
                // step() returns false when no row matched, which gives null; only the first row
                // is read.
                val _result = if (_stmt.step()) {
                    val _tmp: String
                    _tmp = _stmt.getText(_columnIndexOfBackgroundWorkMutableRecordId)
                    val _tmp_1: BackgroundWorkEntity.BackgroundWorkStatus
                    _tmp_1 = dao.statusFromString(_stmt.getText(_columnIndexOfBackgroundWorkStatus))
                    val _tmp_2: BackgroundWorkEntity.BackgroundWorkType
                    _tmp_2 = dao.typeFromString(_stmt.getText(_columnIndexOfBackgroundWorkType))
                    BackgroundWorkEntity(mutableRecordId = _tmp, status = _tmp_1, type = _tmp_2)
                } else {
                    null
                }
                return _result
            } finally {
                _stmt.close()
            }
        }
    }
}
