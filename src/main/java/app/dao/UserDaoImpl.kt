/*
 * Implements the user table's reads and writes on a Room database through its SQLite statement
 * API. Each method runs inside performSuspending, with writes in a transaction and reads as
 * read-only, then prepares a statement, binds arguments by 1-based position and closes the
 * statement in a finally block. The list lookups and deletes build an IN clause with one
 * placeholder per id. The lookups fold the rows into a map from remote id to local user id.
 * Single-row insert and update go through adapter objects that bind every column of a User in the
 * same column order.
 */
package app.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import app.filesystem3.User
import kotlin.reflect.KClass

/**
 * Holds one instance of each adapter for its lifetime; every query gets its connection through the
 * given database.
 */
class UserDaoImpl(private val database: RoomDatabase) : UserDao() {
    private val insertAdapter = UserInsertAdapter()

    private val deleteAdapter = UserDeleteAdapter()

    private val updateAdapter = UserUpdateAdapter()

    /**
     * Runs in a write transaction and returns the row id the adapter reports for the new row; a
     * constraint violation under the adapter's OR ABORT clause comes back from this call as an
     * exception.
     */
    public override suspend fun insert(user: User): Long =
        performSuspending(database, false, true) { _connection ->
            return@performSuspending insertAdapter.insertAndReturnId(_connection, user)
        }

    /**
     * Writes every column of the row whose user_id equals user.id; if no row has that id, nothing
     * changes and no error is raised.
     */
    public override suspend fun update(user: User): Unit = performSuspending(database, false,
        true) { _connection ->
        updateAdapter.handle(_connection, user)
    }

    /**
     * Deletes all rows whose user_id is in ids with a single statement inside a write transaction.
     */
    public override suspend fun deleteByIds(ids: List<Long>): Unit =
        performSuspending(database, false, true) { _connection ->
            val _sql: String = buildString {
                // For ids [4, 9, 12] the text becomes DELETE FROM user WHERE user_id IN (?,?,?),
                // so the placeholder count must match the number of values bound below.
                append("DELETE FROM user WHERE user_id IN (")
                appendPlaceholders(this, ids.size)
                append(")")
            }
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // SQLite parameter positions start at 1, so the counter starts at 1 and advances
                // once per bound id.
                var _argIndex: Int = 1
                for (_item: Long in ids) {
                    _stmt.bindLong(_argIndex, _item)
                    _argIndex++
                }
                // One step runs the DELETE; it yields no rows to read.
                _stmt.step()
            } finally {
                // Closing in finally releases the prepared statement even when binding or stepping
                // throws.
                _stmt.close()
            }
        }

    /**
     * Same shape as deleteByIds, but it matches user_remote_id and binds each id as text.
     */
    public override suspend fun deleteUsersByRemoteIds(ids: List<String>): Unit =
        performSuspending(database, false, true) { _connection ->
            val _sql: String = buildString {
                append("DELETE FROM user WHERE user_remote_id IN (")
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
     * Read-only query that maps each matching row's remote id to its local user_id; ids with no
     * row are simply absent from the result.
     */
    public override suspend fun getUsersByIds(ids: List<Long>): Map<String, Long> =
        performSuspending(database, true, false) { _connection ->
            val _sql: String = buildString {
                append("SELECT * FROM user WHERE user_id IN (")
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
                // Column positions are looked up by name once, before stepping, and a missing
                // column throws rather than reading the wrong index.
                val _columnIndexOfUserRemoteId: Int =
                    getColumnIndexOrThrow(_stmt, "user_remote_id")
                val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "user_id")
                val _result: MutableMap<String, Long> = mutableMapOf<String, Long>()
                // step returns true once per result row and false after the last one, which ends
                // the loop.
                while (_stmt.step()) {
                    val _key: String
                    _key = _stmt.getText(_columnIndexOfUserRemoteId)
                    val _value: Long
                    // A NULL user_id cannot become a non-null Long value, so the query fails with
                    // IllegalStateException instead of returning a partial map.
                    if (_stmt.isNull(_columnIndexOfUserId)) {
                        error("The column(s) of the map value object of type 'Long' are NULL but the map's value type argument expect it to be NON-NULL")
                    } else {
                        _value = _stmt.getLong(_columnIndexOfUserId)
                    }
                    // If two rows share a remote id, the first one stepped keeps its entry: rows
                    // ("a", 3) then ("a", 7) give {a=3}.
                    if (!_result.containsKey(_key)) {
                        _result.put(_key, _value)
                    }
                }
                _result
            } finally {
                _stmt.close()
            }
        }

    /**
     * Maps every row in the table by remote id, with the same NULL and duplicate handling as
     * getUsersByIds; an empty table gives an empty map.
     */
    public override suspend fun getAllUsers(): Map<String, Long> = performSuspending(database, true,
        false) { _connection ->
        val _sql: String = "SELECT * FROM user"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            val _columnIndexOfUserRemoteId: Int = getColumnIndexOrThrow(_stmt, "user_remote_id")
            val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "user_id")
            val _result: MutableMap<String, Long> = mutableMapOf<String, Long>()
            while (_stmt.step()) {
                val _key: String
                _key = _stmt.getText(_columnIndexOfUserRemoteId)
                val _value: Long
                if (_stmt.isNull(_columnIndexOfUserId)) {
                    error("The column(s) of the map value object of type 'Long' are NULL but the map's value type argument expect it to be NON-NULL")
                } else {
                    _value = _stmt.getLong(_columnIndexOfUserId)
                }
                if (!_result.containsKey(_key)) {
                    _result.put(_key, _value)
                }
            }
            _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Lookup by remote ids; the map's keys are only the remote ids that were found, so ids with no
     * local row are missing from the result rather than mapped to a default.
     */
    public override suspend fun getUsersByRemoteIds(ids: List<String>): Map<String, Long> =
        performSuspending(database, true, false) { _connection ->
            val _sql: String = buildString {
                append("SELECT * FROM user WHERE user_remote_id IN (")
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
                val _columnIndexOfUserRemoteId: Int = getColumnIndexOrThrow(_stmt,
                    "user_remote_id")
                val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "user_id")
                val _result: MutableMap<String, Long> = mutableMapOf<String, Long>()
                while (_stmt.step()) {
                    val _key: String
                    _key = _stmt.getText(_columnIndexOfUserRemoteId)
                    val _value: Long
                    if (_stmt.isNull(_columnIndexOfUserId)) {
                        error("The column(s) of the map value object of type 'Long' are NULL but the map's value type argument expect it to be NON-NULL")
                    } else {
                        _value = _stmt.getLong(_columnIndexOfUserId)
                    }
                    if (!_result.containsKey(_key)) {
                        _result.put(_key, _value)
                    }
                }
                _result
            } finally {
                _stmt.close()
            }
        }

    /**
     * Returns the full User for the first row matching remoteId, or null when none matches; any
     * further matches are ignored.
     */
    public override suspend fun getUserByRemoteId(remoteId: String): User? =
        performSuspending(database, true, false) { _connection ->
            val _sql: String = "SELECT * FROM user WHERE user_remote_id = ?"
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, remoteId)
                // All seven columns are resolved by name up front, so the reads below do not
                // depend on the column order of SELECT *.
                val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "user_id")
                val _columnIndexOfUserRemoteId: Int = getColumnIndexOrThrow(_stmt,
                    "user_remote_id")
                val _columnIndexOfUserAvatarUrl: Int = getColumnIndexOrThrow(_stmt,
                    "user_avatar_url")
                val _columnIndexOfUserEmail: Int = getColumnIndexOrThrow(_stmt, "user_email")
                val _columnIndexOfUserIsEmailVerified: Int = getColumnIndexOrThrow(_stmt,
                    "user_is_email_verified")
                val _columnIndexOfUserFirstName: Int = getColumnIndexOrThrow(_stmt,
                    "user_first_name")
                val _columnIndexOfUserName: Int = getColumnIndexOrThrow(_stmt, "user_name")
                val _result: User?
                if (_stmt.step()) {
                    val _tmpUserId: Long
                    _tmpUserId = _stmt.getLong(_columnIndexOfUserId)
                    val _tmpUserRemoteId: String
                    _tmpUserRemoteId = _stmt.getText(_columnIndexOfUserRemoteId)
                    // Nullable text columns are checked with isNull first and become null instead
                    // of being read as text.
                    val _tmpUserAvatarUrl: String?
                    if (_stmt.isNull(_columnIndexOfUserAvatarUrl)) {
                        _tmpUserAvatarUrl = null
                    } else {
                        _tmpUserAvatarUrl = _stmt.getText(_columnIndexOfUserAvatarUrl)
                    }
                    val _tmpUserEmail: String?
                    if (_stmt.isNull(_columnIndexOfUserEmail)) {
                        _tmpUserEmail = null
                    } else {
                        _tmpUserEmail = _stmt.getText(_columnIndexOfUserEmail)
                    }
                    val _tmpUserIsEmailVerified: Boolean
                    val _tmp: Int
                    // The flag is stored as an integer: 0 reads as false, and any other value,
                    // such as 1 or 2, reads as true.
                    _tmp = _stmt.getLong(_columnIndexOfUserIsEmailVerified).toInt()
                    _tmpUserIsEmailVerified = _tmp != 0
                    val _tmpUserFirstName: String?
                    if (_stmt.isNull(_columnIndexOfUserFirstName)) {
                        _tmpUserFirstName = null
                    } else {
                        _tmpUserFirstName = _stmt.getText(_columnIndexOfUserFirstName)
                    }
                    val _tmpUserName: String?
                    if (_stmt.isNull(_columnIndexOfUserName)) {
                        _tmpUserName = null
                    } else {
                        _tmpUserName = _stmt.getText(_columnIndexOfUserName)
                    }
                    _result = User(userId = _tmpUserId, remoteId = _tmpUserRemoteId, avatarUrl =
                        _tmpUserAvatarUrl, email = _tmpUserEmail, emailVerified =
                        _tmpUserIsEmailVerified, firstName = _tmpUserFirstName, name = _tmpUserName)
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }

    /**
     * Builds and binds the INSERT used by insert; the parameter order matches the column list in
     * createQuery.
     */
    private class UserInsertAdapter : EntityInsertAdapter<User>() {
        /**
         * nullif(?, 0) turns a bound id of 0 into NULL, so an entity with id 0 does not write a
         * literal 0 into user_id; OR ABORT backs out only this statement on a constraint failure
         * and reports it as an error.
         */
        protected override fun createQuery(): String =
            "INSERT OR ABORT INTO `user` (`user_id`,`user_remote_id`,`user_avatar_url`,`user_email`,`user_is_email_verified`,`user_first_name`,`user_name`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: User) {
            statement.bindLong(1, entity.id)
            statement.bindText(2, entity.remoteId)
            val _tmpAvatarUrl: String? = entity.avatarUrl
            if (_tmpAvatarUrl == null) {
                statement.bindNull(3)
            } else {
                statement.bindText(3, _tmpAvatarUrl)
            }
            val _tmpEmail: String? = entity.email
            if (_tmpEmail == null) {
                statement.bindNull(4)
            } else {
                statement.bindText(4, _tmpEmail)
            }
            // Booleans are written as 1 or 0, the same encoding getUserByRemoteId decodes.
            val _tmp: Int = if (entity.emailVerified) 1 else 0
            statement.bindLong(5, _tmp.toLong())
            val _tmpFirstName: String? = entity.firstName
            if (_tmpFirstName == null) {
                statement.bindNull(6)
            } else {
                statement.bindText(6, _tmpFirstName)
            }
            val _tmpName: String? = entity.name
            if (_tmpName == null) {
                statement.bindNull(7)
            } else {
                statement.bindText(7, _tmpName)
            }
        }
    }

    /**
     * Deletes a single row keyed by the entity's id.
     */
    private class UserDeleteAdapter : EntityDeleteOrUpdateAdapter<User>() {
        protected override fun createQuery(): String = "DELETE FROM `user` WHERE `user_id` = ?"

        protected override fun bind(statement: SQLiteStatement, entity: User) {
            statement.bindLong(1, entity.id)
        }
    }

    private class UserUpdateAdapter : EntityDeleteOrUpdateAdapter<User>() {
        /**
         * Rewrites every column of the row matched by user_id, including user_id itself, which is
         * bound to the same value so the key stays unchanged.
         */
        protected override fun createQuery(): String =
            "UPDATE OR ABORT `user` SET `user_id` = ?,`user_remote_id` = ?,`user_avatar_url` = ?,`user_email` = ?,`user_is_email_verified` = ?,`user_first_name` = ?,`user_name` = ? WHERE `user_id` = ?"

        protected override fun bind(statement: SQLiteStatement, entity: User) {
            statement.bindLong(1, entity.id)
            statement.bindText(2, entity.remoteId)
            val _tmpAvatarUrl: String? = entity.avatarUrl
            if (_tmpAvatarUrl == null) {
                statement.bindNull(3)
            } else {
                statement.bindText(3, _tmpAvatarUrl)
            }
            val _tmpEmail: String? = entity.email
            if (_tmpEmail == null) {
                statement.bindNull(4)
            } else {
                statement.bindText(4, _tmpEmail)
            }
            val _tmp: Int = if (entity.emailVerified) 1 else 0
            statement.bindLong(5, _tmp.toLong())
            val _tmpFirstName: String? = entity.firstName
            if (_tmpFirstName == null) {
                statement.bindNull(6)
            } else {
                statement.bindText(6, _tmpFirstName)
            }
            val _tmpName: String? = entity.name
            if (_tmpName == null) {
                statement.bindNull(7)
            } else {
                statement.bindText(7, _tmpName)
            }
            // Parameter 8 feeds the WHERE clause and repeats entity.id from parameter 1, so the
            // lookup key and the written key are the same.
            statement.bindLong(8, entity.id)
        }
    }

    public companion object {
        /**
         * This DAO binds only Long, String and Boolean values directly, so it declares no type
         * converter classes.
         */
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
