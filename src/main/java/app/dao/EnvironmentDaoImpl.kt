/*
 * Reads and writes the single stored environment row through Room. getEnvironment prepares a
 * SELECT, resolves each column's index by name, and maps the first row into an EnvironmentEntity,
 * or returns null when the table is empty. upsertEnvironment hands the entity to an upsert adapter
 * that pairs an INSERT with an UPDATE keyed on id. Both methods run inside performSuspending on
 * the given RoomDatabase, so callers must invoke them from a coroutine.
 */
package app.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import app.filesystem3.EnvironmentEntity
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
class EnvironmentDaoImpl(
  private val __db: RoomDatabase,
) : StartableWork() {
  /**
   * Room's upsert adapter runs the insert half first. When that fails on a uniqueness conflict,
   * such as an existing id, it falls back to the update half, so both halves must bind values in
   * the order their own SQL lists the columns.
   */
  private val __upsertAdapterOfEnvironmentEntity: EntityUpsertAdapter<EnvironmentEntity> =
      EntityUpsertAdapter<EnvironmentEntity>(object : EntityInsertAdapter<EnvironmentEntity>() {
    protected override fun createQuery(): String = "INSERT INTO `environment` (`environment_analytics_token`,`environment_helper_node_url`,`environment_mutable_platform_url`,`environment_payment_url`,`environment_platform_url`,`environment_user_profile_url`,`environment_zitadel_client_id`,`environment_zitadel_domain`,`id`) VALUES (?,?,?,?,?,?,?,?,?)"

    // Parameters are bound by position, so indexes 1 to 9 must line up with the column list in the
    // INSERT above. Moving a column in one without the other would store values in the wrong
    // columns.
    protected override fun bind(statement: SQLiteStatement, entity: EnvironmentEntity) {
      statement.bindText(1, entity.analyticsToken)
      statement.bindText(2, entity.helperNodeUrl)
      statement.bindText(3, entity.mutablePlatformUrl)
      statement.bindText(4, entity.paymentUrl)
      statement.bindText(5, entity.platformUrl)
      statement.bindText(6, entity.userProfileUrl)
      statement.bindText(7, entity.zitadelClientId)
      statement.bindText(8, entity.zitadelDomain)
      statement.bindLong(9, entity.id)
    }
  }, object : EntityDeleteOrUpdateAdapter<EnvironmentEntity>() {
    protected override fun createQuery(): String = "UPDATE `environment` SET `environment_analytics_token` = ?,`environment_helper_node_url` = ?,`environment_mutable_platform_url` = ?,`environment_payment_url` = ?,`environment_platform_url` = ?,`environment_user_profile_url` = ?,`environment_zitadel_client_id` = ?,`environment_zitadel_domain` = ?,`id` = ? WHERE `id` = ?"

    // Binds id twice: index 9 rewrites the id column with its own value and index 10 feeds the
    // WHERE clause, so a row with id 5 is matched by id 5 and keeps id 5.
    protected override fun bind(statement: SQLiteStatement, entity: EnvironmentEntity) {
      statement.bindText(1, entity.analyticsToken)
      statement.bindText(2, entity.helperNodeUrl)
      statement.bindText(3, entity.mutablePlatformUrl)
      statement.bindText(4, entity.paymentUrl)
      statement.bindText(5, entity.platformUrl)
      statement.bindText(6, entity.userProfileUrl)
      statement.bindText(7, entity.zitadelClientId)
      statement.bindText(8, entity.zitadelDomain)
      statement.bindLong(9, entity.id)
      statement.bindLong(10, entity.id)
    }
  })

  /**
   * The flags passed are read-only true and in-transaction false. LIMIT 1 without ORDER BY returns
   * whichever row SQLite yields first, so the result is only well defined while the table holds at
   * most one row.
   */
  public override suspend fun getEnvironment(): EnvironmentEntity? = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM environment LIMIT 1"
    _connection.prepare(_sql).use { _stmt ->
      val _columnIndexOfEnvironmentAnalyticsToken: Int = getColumnIndexOrThrow(_stmt, "environment_analytics_token")
      val _columnIndexOfEnvironmentHelperNodeUrl: Int = getColumnIndexOrThrow(_stmt, "environment_helper_node_url")
      val _columnIndexOfEnvironmentMutablePlatformUrl: Int = getColumnIndexOrThrow(_stmt, "environment_mutable_platform_url")
      val _columnIndexOfEnvironmentPaymentUrl: Int = getColumnIndexOrThrow(_stmt, "environment_payment_url")
      val _columnIndexOfEnvironmentPlatformUrl: Int = getColumnIndexOrThrow(_stmt, "environment_platform_url")
      val _columnIndexOfEnvironmentUserProfileUrl: Int = getColumnIndexOrThrow(_stmt, "environment_user_profile_url")
      val _columnIndexOfEnvironmentZitadelClientId: Int = getColumnIndexOrThrow(_stmt, "environment_zitadel_client_id")
      val _columnIndexOfEnvironmentZitadelDomain: Int = getColumnIndexOrThrow(_stmt, "environment_zitadel_domain")
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _result: EnvironmentEntity?
      if (_stmt.step()) {
        val _tmpEnvironmentAnalyticsToken: String
        _tmpEnvironmentAnalyticsToken = _stmt.getText(_columnIndexOfEnvironmentAnalyticsToken)
        val _tmpEnvironmentHelperNodeUrl: String
        _tmpEnvironmentHelperNodeUrl = _stmt.getText(_columnIndexOfEnvironmentHelperNodeUrl)
        val _tmpEnvironmentMutablePlatformUrl: String
        _tmpEnvironmentMutablePlatformUrl = _stmt.getText(_columnIndexOfEnvironmentMutablePlatformUrl)
        val _tmpEnvironmentPaymentUrl: String
        _tmpEnvironmentPaymentUrl = _stmt.getText(_columnIndexOfEnvironmentPaymentUrl)
        val _tmpEnvironmentPlatformUrl: String
        _tmpEnvironmentPlatformUrl = _stmt.getText(_columnIndexOfEnvironmentPlatformUrl)
        val _tmpEnvironmentUserProfileUrl: String
        _tmpEnvironmentUserProfileUrl = _stmt.getText(_columnIndexOfEnvironmentUserProfileUrl)
        val _tmpEnvironmentZitadelClientId: String
        _tmpEnvironmentZitadelClientId = _stmt.getText(_columnIndexOfEnvironmentZitadelClientId)
        val _tmpEnvironmentZitadelDomain: String
        _tmpEnvironmentZitadelDomain = _stmt.getText(_columnIndexOfEnvironmentZitadelDomain)
        _result = EnvironmentEntity(
            analyticsToken = _tmpEnvironmentAnalyticsToken,
            helperNodeUrl = _tmpEnvironmentHelperNodeUrl,
            mutablePlatformUrl = _tmpEnvironmentMutablePlatformUrl,
            paymentUrl = _tmpEnvironmentPaymentUrl,
            platformUrl = _tmpEnvironmentPlatformUrl,
            userProfileUrl = _tmpEnvironmentUserProfileUrl,
            zitadelClientId = _tmpEnvironmentZitadelClientId,
            zitadelDomain = _tmpEnvironmentZitadelDomain,
        ).apply {
              // id is assigned after construction because the constructor takes only the text
              // fields.
              id = _stmt.getLong(_columnIndexOfId)
        }
      } else {
        _result = null
      }
      return@use _result
    }
  }

  /**
   * Runs in a transaction, so the insert attempt and any fallback update commit together. The
   * returned Long is the new row id after an insert, and -1 when a row with that id already
   * existed and was updated instead.
   */
  public override suspend fun upsertEnvironment(environmentEntity: EnvironmentEntity): Long = performSuspending(__db, false, true) { _connection ->
    return@performSuspending __upsertAdapterOfEnvironmentEntity.upsertAndReturnId(_connection,
        environmentEntity)
  }

  public companion object {
    /**
     * Empty because every column maps directly to text or a 64-bit integer, so no type converter
     * is needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
