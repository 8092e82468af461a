/*
 * Reads and writes rows of the volume table through Room for RootVolumeStore. Each IN-list method
 * builds its SQL at call time with one placeholder per input element and then binds the elements
 * in order from index 1, so the SQL text and the bindings must stay in step. Inserts, updates and
 * deletes run in a writable transaction. Map lookups run read-only without a transaction, the two
 * single-row loaders block the calling thread, and observeRootVolumes re-queries on any change to
 * volume. One Converters instance turns the update time into text when writing and back when
 * reading.
 */
package app.dao

import kotlinx.coroutines.flow.Flow
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.db.Converters
import app.filesystem3.Entity
import app.filesystem3.VolumeEntity
import java.time.OffsetDateTime
import kotlin.reflect.KClass

class VolumeDaoImpl(private val db: RoomDatabase) : RootVolumeStore() {

    /**
     * Shared by both write adapters and both row readers to turn OffsetDateTime into stored text
     * and back.
     */
    private val converters = Converters()

    private val insertAdapter = object : EntityInsertAdapter<VolumeEntity>() {
        // nullif(?, 0) turns an id of 0 into NULL, which lets the database choose the key. For
        // example, id 0 inserts NULL and the generated id is returned, while id 42 is stored as
        // 42. OR ABORT makes a constraint conflict fail the statement with an exception.
        override fun createQuery() = "INSERT OR ABORT INTO `volume` (`volume_id`,`volume_last_update_date_time`,`volume_mutable_record_id`,`volume_parent_id`,`volume_name`) VALUES (nullif(?, 0),?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: VolumeEntity) {
            statement.bindLong(1, entity.id)
            // When the converter returns null, the column gets SQL NULL instead of text.
            val _tmp: String? = converters.fromOffsetDateTime(entity.lastUpdateDateTime)
            if (_tmp == null) {
                statement.bindNull(2)
            } else {
                statement.bindText(2, _tmp)
            }
            // entity.remoteId fills the volume_mutable_record_id column, and the read paths map
            // that column back to remoteId.
            statement.bindText(3, entity.remoteId)
            statement.bindLong(4, entity.parentId)
            statement.bindText(5, entity.name)
        }
    }

    private val deleteAdapter = VolumeDeleteAdapter()

    private val updateAdapter = object : EntityDeleteOrUpdateAdapter<VolumeEntity>() {
        override fun createQuery() = "UPDATE OR ABORT `volume` SET `volume_id` = ?,`volume_last_update_date_time` = ?,`volume_mutable_record_id` = ?,`volume_parent_id` = ?,`volume_name` = ? WHERE `volume_id` = ?"

        override fun bind(statement: SQLiteStatement, entity: VolumeEntity) {
            statement.bindLong(1, entity.id)
            val _tmp: String? = converters.fromOffsetDateTime(entity.lastUpdateDateTime)
            if (_tmp == null) {
                statement.bindNull(2)
            } else {
                statement.bindText(2, _tmp)
            }
            statement.bindText(3, entity.remoteId)
            statement.bindLong(4, entity.parentId)
            statement.bindText(5, entity.name)
            // The id is bound again for the WHERE clause, so the row keeps its key. An entity
            // whose id matches no row updates nothing and raises no error.
            statement.bindLong(6, entity.id)
        }
    }

    /**
     * Deletes the volumes with the given ids in a transaction.
     */
    override suspend fun deleteByIds(ids: List<Long>) {
        val _stringBuilder = StringBuilder()
        _stringBuilder.append("DELETE FROM volume WHERE volume_id IN (")
        val _inputSize: Int = ids.size
        // appendPlaceholders writes one comma-separated ? per element. For 3 ids the SQL becomes
        // "DELETE FROM volume WHERE volume_id IN (?,?,?)".
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        // Writable connection in one transaction, so the whole list is deleted together or not at
        // all.
        performSuspending(db, false, true) { connection: SQLiteConnection ->
            val _stmt: SQLiteStatement = connection.prepare(_sql)
            try {
                var _argIndex = 1
                ids.forEach { _item: Long ->
                    _stmt.bindLong(_argIndex, _item)
                    _argIndex++
                }
                // A DELETE yields no rows, so one step runs it and the returned flag is not
                // needed.
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Deletes the volumes with the given mutable record ids in a transaction.
     */
    override suspend fun deleteUsersByRemoteIds(remoteIds: List<String>) {
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("DELETE FROM volume WHERE volume_mutable_record_id IN (")
        val _inputSize: Int = remoteIds.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        performSuspending(db, false, true) { connection: SQLiteConnection ->
            val _stmt: SQLiteStatement = connection.prepare(_sql)
            try {
                var _argIndex = 1
                // Strings are bound as text, and the index advances in step with the placeholders
                // appended above.
                remoteIds.forEach { _item: String ->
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
     * Fetches the volumes with the given ids and returns a map of mutable record id to volume id.
     */
    override suspend fun getUsersByIds(ids: List<Long>): Map<String, Long> {
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("SELECT * FROM volume WHERE volume_id IN (")
        val _inputSize: Int = ids.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        // Read-only connection without a transaction, since this only selects.
        return performSuspending(db, true, false) { connection: SQLiteConnection ->
            val _stmt: SQLiteStatement = connection.prepare(_sql)
            try {
                var _argIndex = 1
                ids.forEach { _item: Long ->
                    _stmt.bindLong(_argIndex, _item)
                    _argIndex++
                }
                val _cursorIndexOfRemoteId: Int = getColumnIndexOrThrow(_stmt, "volume_mutable_record_id")
                val _cursorIndexOfId: Int = getColumnIndexOrThrow(_stmt, "volume_id")
                val _result: MutableMap<String, Long> = mutableMapOf<String, Long>()
                while (_stmt.step()) {
                    val _key: String
                    // The mutable record id becomes the map key and volume_id becomes the value.
                    _key = _stmt.getText(_cursorIndexOfRemoteId)
                    val _value: Long
                    // A NULL volume_id makes error throw IllegalStateException, which ends the
                    // whole lookup instead of skipping the row.
                    if (_stmt.isNull(_cursorIndexOfId)) {
                        error("The column(s) of the map value object of type 'Long' are NULL but the map's value type argument expect it to be NON-NULL")
                    } else {
                        _value = _stmt.getLong(_cursorIndexOfId)
                        // When a key repeats, the first row seen wins. Rows (a,1) then (a,2) give
                        // {a=1}.
                        if (_result.containsKey(_key).not()) {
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
     * Fetches all volumes and returns a map of mutable record id to volume id.
     */
    override suspend fun getAllUsers(): Map<String, Long> {
        // With no filter the map covers every row, still keeping only the first id for a repeated
        // mutable record id.
        val _sql: String = "SELECT * FROM volume"
        return performSuspending(db, true, false) { connection: SQLiteConnection ->
            val _stmt: SQLiteStatement = connection.prepare(_sql)
            try {
                val _cursorIndexOfRemoteId: Int = getColumnIndexOrThrow(_stmt, "volume_mutable_record_id")
                val _cursorIndexOfId: Int = getColumnIndexOrThrow(_stmt, "volume_id")
                val _result: MutableMap<String, Long> = mutableMapOf<String, Long>()
                while (_stmt.step()) {
                    val _key: String
                    _key = _stmt.getText(_cursorIndexOfRemoteId)
                    val _value: Long
                    if (_stmt.isNull(_cursorIndexOfId)) {
                        error("The column(s) of the map value object of type 'Long' are NULL but the map's value type argument expect it to be NON-NULL")
                    } else {
                        _value = _stmt.getLong(_cursorIndexOfId)
                        if (_result.containsKey(_key).not()) {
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
     * Fetches the volumes with the given mutable record ids and returns a map of mutable record id to volume id.
     */
    override suspend fun getUsersByRemoteIds(
        remoteIds: List<String>,
    ): Map<String, Long> {
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("SELECT * FROM volume WHERE volume_mutable_record_id IN (")
        val _inputSize: Int = remoteIds.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        // Input ids with no matching row are simply absent, so the map can be smaller than the
        // list.
        return performSuspending(db, true, false) { connection: SQLiteConnection ->
            val _stmt: SQLiteStatement = connection.prepare(_sql)
            try {
                var _argIndex = 1
                remoteIds.forEach { _item: String ->
                    _stmt.bindText(_argIndex, _item)
                    _argIndex++
                }
                val _cursorIndexOfRemoteId: Int = getColumnIndexOrThrow(_stmt, "volume_mutable_record_id")
                val _cursorIndexOfId: Int = getColumnIndexOrThrow(_stmt, "volume_id")
                val _result: MutableMap<String, Long> = mutableMapOf<String, Long>()
                while (_stmt.step()) {
                    val _key: String
                    _key = _stmt.getText(_cursorIndexOfRemoteId)
                    val _value: Long
                    if (_stmt.isNull(_cursorIndexOfId)) {
                        error("The column(s) of the map value object of type 'Long' are NULL but the map's value type argument expect it to be NON-NULL")
                    } else {
                        _value = _stmt.getLong(_cursorIndexOfId)
                        if (_result.containsKey(_key).not()) {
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
     * Finds the volumes with the given parent id and returns a map of mutable record id to volume id.
     */
    override suspend fun findRootVolumeById(parentId: Long): Map<String, Long> {
        // Matches on volume_parent_id, so several rows can come back, and each distinct mutable
        // record id lands in the map.
        val _sql: String = "SELECT * FROM volume WHERE volume_parent_id = ?"
        return performSuspending(db, true, false) { connection: SQLiteConnection ->
            val _stmt: SQLiteStatement = connection.prepare(_sql)
            try {
                var _argIndex = 1
                val evaluatedParentId = parentId
                _stmt.bindLong(_argIndex, evaluatedParentId)
                val _cursorIndexOfRemoteId: Int = getColumnIndexOrThrow(_stmt, "volume_mutable_record_id")
                val _cursorIndexOfId: Int = getColumnIndexOrThrow(_stmt, "volume_id")
                val _result: MutableMap<String, Long> = mutableMapOf<String, Long>()
                while (_stmt.step()) {
                    val _key: String
                    _key = _stmt.getText(_cursorIndexOfRemoteId)
                    val _value: Long
                    if (_stmt.isNull(_cursorIndexOfId)) {
                        error("The column(s) of the map value object of type 'Long' are NULL but the map's value type argument expect it to be NON-NULL")
                    } else {
                        _value = _stmt.getLong(_cursorIndexOfId)
                        if (_result.containsKey(_key).not()) {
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
     * Observes the id of the first volume whose name is one of the given root volume names.
     */
    override fun observeRootVolumes(rootVolumeNames: List<String>): Flow<Long?> {
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("\n")
        _stringBuilder.append("    SELECT volume_id")
        _stringBuilder.append("\n")
        _stringBuilder.append("    FROM volume")
        _stringBuilder.append("\n")
        _stringBuilder.append("    WHERE volume_name IN (")
        val _inputSize: Int = rootVolumeNames.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(") ")
        _stringBuilder.append("\n")
        // LIMIT 1 without ORDER BY means that when several names match, the query does not fix
        // which row's id is emitted.
        _stringBuilder.append("    LIMIT 1;")
        _stringBuilder.append("\n")
        _stringBuilder.append("    ")
        val _sql: String = _stringBuilder.toString()
        // No transaction. Any change to the volume table re-runs this block and emits the new
        // result.
        return createFlow(
            db,
            false,
            arrayOf("volume"),
        ) { connection: SQLiteConnection ->
            val _stmt: SQLiteStatement = connection.prepare(_sql)
            try {
                var _argIndex = 1
                rootVolumeNames.forEach { _item: String ->
                    _stmt.bindText(_argIndex, _item)
                    _argIndex++
                }
                val _result: Long?
                if (_stmt.step()) {
                    // Only volume_id is selected, so column 0 is read directly instead of being
                    // looked up by name.
                    if (_stmt.isNull(0)) {
                        _result = null
                    } else {
                        _result = _stmt.getLong(0)
                    }
                } else {
                    // No matching name emits null rather than ending the Flow.
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Loads the first volume whose name is one of the given root volume names.
     */
    override fun loadRootVolumes(
        rootVolumeNames: List<String>,
    ): VolumeEntity? {
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("\n")
        _stringBuilder.append("    SELECT *")
        _stringBuilder.append("\n")
        _stringBuilder.append("    FROM volume")
        _stringBuilder.append("\n")
        _stringBuilder.append("    WHERE volume_name IN (")
        val _inputSize: Int = rootVolumeNames.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        _stringBuilder.append("\n")
        _stringBuilder.append("    LIMIT 1;")
        _stringBuilder.append("\n")
        _stringBuilder.append("    ")
        val _sql: String = _stringBuilder.toString()
        // performBlocking runs the read-only query on the calling thread and returns only when it
        // completes, unlike the suspending lookups.
        return performBlocking(db, true, false) { connection: SQLiteConnection ->
            val _stmt: SQLiteStatement = connection.prepare(_sql)
            try {
                var _argIndex = 1
                rootVolumeNames.forEach { _item: String ->
                    _stmt.bindText(_argIndex, _item)
                    _argIndex++
                }
                val _cursorIndexOfId: Int = getColumnIndexOrThrow(_stmt, "volume_id")
                val _cursorIndexOfLastUpdateDateTime: Int =
                    getColumnIndexOrThrow(_stmt, "volume_last_update_date_time")
                val _cursorIndexOfRemoteId: Int =
                    getColumnIndexOrThrow(_stmt, "volume_mutable_record_id")
                val _cursorIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "volume_parent_id")
                val _cursorIndexOfName: Int = getColumnIndexOrThrow(_stmt, "volume_name")
                val _result: VolumeEntity?
                if (_stmt.step()) {
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_cursorIndexOfId)
                    val _tmpLastUpdateDateTime: OffsetDateTime
                    val _tmp: String?
                    if (_stmt.isNull(_cursorIndexOfLastUpdateDateTime)) {
                        _tmp = null
                    } else {
                        _tmp = _stmt.getText(_cursorIndexOfLastUpdateDateTime)
                    }
                    // If converters.toOffsetDateTime returns null for the stored value, error
                    // throws IllegalStateException, because VolumeEntity takes a non-null time.
                    val _tmp_1: OffsetDateTime? = converters.toOffsetDateTime(_tmp)
                    if (_tmp_1 == null) {
                        error("Expected NON-NULL 'java.time.OffsetDateTime', but it was NULL.")
                    } else {
                        _tmpLastUpdateDateTime = _tmp_1
                    }
                    val _tmpRemoteId: String
                    _tmpRemoteId = _stmt.getText(_cursorIndexOfRemoteId)
                    val _tmpParentId: Long
                    _tmpParentId = _stmt.getLong(_cursorIndexOfParentId)
                    val _tmpName: String
                    _tmpName = _stmt.getText(_cursorIndexOfName)
                    // The arguments follow the column order of the insert: id, update time,
                    // mutable record id, parent id, name.
                    _result = VolumeEntity(_tmpId, _tmpLastUpdateDateTime, _tmpRemoteId, _tmpParentId, _tmpName)
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Gets the volume with the given mutable record id.
     */
    override fun getRootVolumeByName(
        volumeMutableRecordId: String,
    ): VolumeEntity? {
        // Matches the parameter against volume_mutable_record_id, and LIMIT 1 gives at most one
        // entity, or null when none matches.
        val _sql: String = "SELECT * FROM volume WHERE volume_mutable_record_id = ? LIMIT 1"
        return performBlocking(db, true, false) { connection: SQLiteConnection ->
            val _stmt: SQLiteStatement = connection.prepare(_sql)
            try {
                var _argIndex = 1
                val evaluatedVolumeMutableRecordId = volumeMutableRecordId
                _stmt.bindText(_argIndex, evaluatedVolumeMutableRecordId)
                val _cursorIndexOfId: Int = getColumnIndexOrThrow(_stmt, "volume_id")
                val _cursorIndexOfLastUpdateDateTime: Int =
                    getColumnIndexOrThrow(_stmt, "volume_last_update_date_time")
                val _cursorIndexOfRemoteId: Int =
                    getColumnIndexOrThrow(_stmt, "volume_mutable_record_id")
                val _cursorIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "volume_parent_id")
                val _cursorIndexOfName: Int = getColumnIndexOrThrow(_stmt, "volume_name")
                val _result: VolumeEntity?
                if (_stmt.step()) {
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_cursorIndexOfId)
                    val _tmpLastUpdateDateTime: OffsetDateTime
                    val _tmp: String?
                    if (_stmt.isNull(_cursorIndexOfLastUpdateDateTime)) {
                        _tmp = null
                    } else {
                        _tmp = _stmt.getText(_cursorIndexOfLastUpdateDateTime)
                    }
                    val _tmp_1: OffsetDateTime? = converters.toOffsetDateTime(_tmp)
                    if (_tmp_1 == null) {
                        error("Expected NON-NULL 'java.time.OffsetDateTime', but it was NULL.")
                    } else {
                        _tmpLastUpdateDateTime = _tmp_1
                    }
                    val _tmpRemoteId: String
                    _tmpRemoteId = _stmt.getText(_cursorIndexOfRemoteId)
                    val _tmpParentId: Long
                    _tmpParentId = _stmt.getLong(_cursorIndexOfParentId)
                    val _tmpName: String
                    _tmpName = _stmt.getText(_cursorIndexOfName)
                    _result = VolumeEntity(_tmpId, _tmpLastUpdateDateTime, _tmpRemoteId, _tmpParentId, _tmpName)
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Inserts the given volume and returns its new id.
     */
    suspend fun insertVolumeEntity(entity: VolumeEntity): Long {
        val _retVal: Long
        _retVal = performSuspending(db, false, true) { connection: SQLiteConnection ->
            val _tmp: Long = insertAdapter.insertAndReturnId(connection, entity)
            _tmp
        }
        return _retVal
    }

    /**
     * Updates the given volume.
     */
    suspend fun updateVolumeEntity(entity: VolumeEntity) {
        performSuspending(db, false, true) { connection: SQLiteConnection ->
            updateAdapter.handle(connection, entity)
        }
    }

    /**
     * The cast is unchecked, so an Entity that is not a VolumeEntity throws ClassCastException.
     */
    override suspend fun insert(entity: Entity): Long = insertVolumeEntity(entity as VolumeEntity)

    /**
     * The same unchecked cast applies here before delegating to updateVolumeEntity.
     */
    override suspend fun update(entity: Entity) = updateVolumeEntity(entity as VolumeEntity)

    companion object {
        /**
         * Type converter classes this DAO depends on; none are required.
         */
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }

}
