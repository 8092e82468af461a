/*
 * Persists and reads the single account row through Room's coroutine-based SQLite APIs. Writes go
 * through upsertAccount, which opens a writable transaction and hands the connection to
 * writeAccount. There the upserter tries the insert adapter and falls back to the update adapter
 * on a unique-key conflict. Reads share one SQL text, "SELECT * FROM account LIMIT 1". startWork
 * runs it once on a read-only connection, while getStateFlow re-runs it each time Room reports
 * that the account table changed. Both read paths map the row column by column in the companion's
 * query helpers, and both yield null when the table is empty.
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
import app.filesystem3.AccountEntity
import kotlinx.coroutines.flow.Flow

/**
 * Backs WorkSource's insert, startWork and getStateFlow with the account table of the given
 * database; every override uses that same database instance.
 */
class AccountDao(val database: RoomDatabase) : WorkSource<AccountEntity>() {
  /**
   * Built once per DAO and reused by writeAccount. The insert and update adapters bind the same
   * seven values in the same order, so either path writes identical column contents.
   */
  val upserter = EntityUpsertAdapter<AccountEntity>(AccountInsertAdapter(),
    AccountUpdateAdapter())

  /**
   * Routes through the upsert rather than a plain insert, so inserting an account whose id already
   * exists updates that row instead of failing.
   */
  override suspend fun insert(entity: AccountEntity): Long {
    return upsertAccount(entity)
  }

  /**
   * Runs read-only (second argument true) and outside a transaction (third argument false). Since
   * LIMIT 1 has no ORDER BY, SQLite decides which row comes back when several exist.
   */
  override suspend fun startWork(): AccountEntity? =
    performSuspending(database, true, false) { _connection ->
      queryFirstAccount("SELECT * FROM account LIMIT 1", _connection)
    }

  /**
   * Runs outside a transaction. The arrayOf("account") list is what makes the flow re-query, so a
   * query that also read other tables would need them listed here as well.
   */
  override fun getStateFlow(): Flow<AccountEntity?> =
    createFlow(database, false, arrayOf("account")) { _connection ->
      queryFirstAccountFlow("SELECT * FROM account LIMIT 1", _connection)
    }

  /**
   * Opens a writable connection inside a transaction (third argument true), so the insert attempt
   * and any fallback update commit or roll back together.
   */
  suspend fun upsertAccount(account: AccountEntity): Long {
    return performSuspending(database, false, true) { _connection ->
      writeAccount(this, account, _connection)
    }
  }

  class AccountInsertAdapter : EntityInsertAdapter<AccountEntity>() {
    override fun createQuery(): String {
      // The column order here fixes the placeholder indexes used in bindEntity. The id is bound as
      // an explicit value and is not left for SQLite to assign.
      return "INSERT INTO `account` (`account_available_storage_amount_in_bytes`,`account_has_subscriptions`,`account_referral_id`,`account_remote_id`,`account_used_storage_amount_in_bytes`,`account_user_id`,`id`) VALUES (?,?,?,?,?,?,?)"
    }

    override fun bind(statement: SQLiteStatement, entity: AccountEntity) {
      bindEntity(statement = statement, entity = entity)
    }

    fun bindEntity(statement: SQLiteStatement, entity: AccountEntity) {
      statement.bindLong(index = 1, value = entity.availableSpaceAmountInBytes)
      // SQLite has no boolean type, so the flag is stored as 1 or 0 and read back by comparing it
      // with zero.
      statement.bindLong(index = 2, value = if (entity.hasSubscriptions) 1L else 0L)
      // The nullable referral id is bound with bindNull when absent; the other text columns are
      // bound without a null check.
      if (entity.referralId == null) {
        statement.bindNull(index = 3)
      } else {
        statement.bindText(index = 3, value = entity.referralId)
      }
      statement.bindText(index = 4, value = entity.remoteId)
      statement.bindLong(index = 5, value = entity.usedSpaceAmountInBytes)
      statement.bindText(index = 6, value = entity.userId)
      statement.bindLong(index = 7, value = entity.id)
    }

  }

  class AccountUpdateAdapter : EntityDeleteOrUpdateAdapter<AccountEntity>() {
    override fun createQuery(): String {
      // There are eight placeholders: the first seven follow the insert's column order, and the
      // eighth is the WHERE key.
      return "UPDATE `account` SET `account_available_storage_amount_in_bytes` = ?,`account_has_subscriptions` = ?,`account_referral_id` = ?,`account_remote_id` = ?,`account_used_storage_amount_in_bytes` = ?,`account_user_id` = ?,`id` = ? WHERE `id` = ?"
    }

    override fun bind(statement: SQLiteStatement, entity: AccountEntity) {
      bindEntity(statement = statement, entity = entity)
    }

    fun bindEntity(statement: SQLiteStatement, entity: AccountEntity) {
      statement.bindLong(index = 1, value = entity.availableSpaceAmountInBytes)
      statement.bindLong(index = 2, value = if (entity.hasSubscriptions) 1L else 0L)
      if (entity.referralId == null) {
        statement.bindNull(index = 3)
      } else {
        statement.bindText(index = 3, value = entity.referralId)
      }
      statement.bindText(index = 4, value = entity.remoteId)
      statement.bindLong(index = 5, value = entity.usedSpaceAmountInBytes)
      statement.bindText(index = 6, value = entity.userId)
      statement.bindLong(index = 7, value = entity.id)
      // Index 8 feeds the WHERE clause. Because the same id is bound at 7 and 8, the SET rewrites
      // id to its current value and the row keeps its key.
      statement.bindLong(index = 8, value = entity.id)
    }

  }

  companion object {
    fun emptyList(): List<kotlin.reflect.KClass<*>> {
      return kotlin.collections.emptyList()
    }

    /**
     * Reads the first [account][AccountEntity] row, or null when there is none.
     */
    fun queryFirstAccount(sql: String, _connection: SQLiteConnection): AccountEntity? {
      // The statement is closed in the finally block, both when mapping succeeds and when a column
      // lookup throws.
      val _statement = _connection.prepare(sql)
      try {
        // Column positions are resolved by name, so the mapping does not depend on the column
        // order that SELECT * returns. A missing column throws instead of reading the wrong field.
        val _columnIndexAccountsAvailableStorageAmountInBytes =
              getColumnIndexOrThrow(_statement, "account_available_storage_amount_in_bytes")
        val _columnIndexAccountsHasSubscriptions =
            getColumnIndexOrThrow(_statement, "account_has_subscriptions")
        val _columnIndexAccountsReferralId =
            getColumnIndexOrThrow(_statement, "account_referral_id")
        val _columnIndexAccountsRemoteId =
            getColumnIndexOrThrow(_statement, "account_remote_id")
        val _columnIndexAccountsUsedStorageAmountInBytes =
            getColumnIndexOrThrow(_statement, "account_used_storage_amount_in_bytes")
        val _columnIndexAccountsUserId =
            getColumnIndexOrThrow(_statement, "account_user_id")
        val _columnIndexAccountsId =
            getColumnIndexOrThrow(_statement, "id")
        // Only one step is taken. A false result means there are no rows, which gives null, and
        // any rows after the first are never read.
        val _result: AccountEntity?
        if (_statement.step()) {
          val _tmpAvailableSpaceAmountInBytes: Long
          _tmpAvailableSpaceAmountInBytes =
              _statement.getLong(index = _columnIndexAccountsAvailableStorageAmountInBytes)
          val _tmpHasSubscriptions: Boolean
          val _tmp: Int
          _tmp = _statement.getLong(index = _columnIndexAccountsHasSubscriptions).toInt()
          // Any nonzero stored value counts as true: 1 and 2 both give true, and 0 gives false.
          _tmpHasSubscriptions = _tmp != 0
          // A SQL NULL in account_referral_id becomes a Kotlin null. The remote and user id
          // columns are read with getText without a null check.
          val _tmpReferralId: String?
          if (_statement.isNull(index = _columnIndexAccountsReferralId)) {
            _tmpReferralId = null
          } else {
            _tmpReferralId = _statement.getText(index = _columnIndexAccountsReferralId)
          }
          val _tmpRemoteId: String
          _tmpRemoteId = _statement.getText(index = _columnIndexAccountsRemoteId)
          val _tmpUsedSpaceAmountInBytes: Long
          _tmpUsedSpaceAmountInBytes =
              _statement.getLong(index = _columnIndexAccountsUsedStorageAmountInBytes)
          val _tmpUserId: String
          _tmpUserId = _statement.getText(index = _columnIndexAccountsUserId)
          // The constructor takes no id; the stored id is applied afterwards through validateId.
          _result = AccountEntity(
            availableSpaceAmountInBytes = _tmpAvailableSpaceAmountInBytes,
            hasSubscriptions = _tmpHasSubscriptions,
            referralId = _tmpReferralId,
            remoteId = _tmpRemoteId,
            usedSpaceAmountInBytes = _tmpUsedSpaceAmountInBytes,
            userId = _tmpUserId,
          )
          _result.validateId(id = _statement.getLong(index = _columnIndexAccountsId))
        } else {
          _result = null
        }
        return _result
      } finally {
        _statement.close()
      }
    }

    /**
     * Reads the first [account][AccountEntity] row for the observed [Flow], or null when there is none.
     */
    fun queryFirstAccountFlow(sql: String, _connection: SQLiteConnection): AccountEntity? {
      // Uses the same column mapping as queryFirstAccount. createFlow calls it again after each
      // change to the account table, so each emission is a freshly built entity, or null once the
      // row is gone.
      val _statement = _connection.prepare(sql)
      try {
        val _columnIndexAccountsAvailableStorageAmountInBytes =
            getColumnIndexOrThrow(_statement, "account_available_storage_amount_in_bytes")
        val _columnIndexAccountsHasSubscriptions =
            getColumnIndexOrThrow(_statement, "account_has_subscriptions")
        val _columnIndexAccountsReferralId =
            getColumnIndexOrThrow(_statement, "account_referral_id")
        val _columnIndexAccountsRemoteId =
            getColumnIndexOrThrow(_statement, "account_remote_id")
        val _columnIndexAccountsUsedStorageAmountInBytes =
            getColumnIndexOrThrow(_statement, "account_used_storage_amount_in_bytes")
        val _columnIndexAccountsUserId =
              getColumnIndexOrThrow(_statement, "account_user_id")
        val _columnIndexAccountsId =
              getColumnIndexOrThrow(_statement, "id")
        val _result: AccountEntity?
        if (_statement.step()) {
          val _tmpAvailableSpaceAmountInBytes: Long
          _tmpAvailableSpaceAmountInBytes =
              _statement.getLong(index = _columnIndexAccountsAvailableStorageAmountInBytes)
          val _tmpHasSubscriptions: Boolean
          val _tmp: Int
          _tmp = _statement.getLong(index = _columnIndexAccountsHasSubscriptions).toInt()
          _tmpHasSubscriptions = _tmp != 0
          val _tmpReferralId: String?
          if (_statement.isNull(index = _columnIndexAccountsReferralId)) {
            _tmpReferralId = null
          } else {
            _tmpReferralId = _statement.getText(index = _columnIndexAccountsReferralId)
          }
          val _tmpRemoteId: String
          _tmpRemoteId = _statement.getText(index = _columnIndexAccountsRemoteId)
          val _tmpUsedSpaceAmountInBytes: Long
          _tmpUsedSpaceAmountInBytes =
              _statement.getLong(index = _columnIndexAccountsUsedStorageAmountInBytes)
          val _tmpUserId: String
          _tmpUserId = _statement.getText(index = _columnIndexAccountsUserId)
          _result = AccountEntity(
            availableSpaceAmountInBytes = _tmpAvailableSpaceAmountInBytes,
            hasSubscriptions = _tmpHasSubscriptions,
            referralId = _tmpReferralId,
            remoteId = _tmpRemoteId,
            usedSpaceAmountInBytes = _tmpUsedSpaceAmountInBytes,
            userId = _tmpUserId,
          )
          _result.validateId(id = _statement.getLong(index = _columnIndexAccountsId))
        } else {
          _result = null
        }
        return _result
      } finally {
        _statement.close()
      }
    }
    
    /**
     * Takes the DAO as a parameter because the companion cannot reach an instance's upserter. It
     * is called on the transactional connection that upsertAccount opens.
     */
    fun writeAccount(dao: AccountDao, account: AccountEntity, _connection: SQLiteConnection): Long {
      return dao.upserter.upsertAndReturnId(_connection, account)
    }
  }
}
