/*
 * Stores and observes rows of the photo_backup_settings table through Room, mapping them to
 * PelriLorEntry, with the two boolean columns kept as 1 or 0. stopWork and getWorkStateFlow run
 * the same LIMIT 1 select and turn the first row into an entry, or null on an empty table; the
 * flow re-runs the query whenever Room reports that table as changed. upsertSettings writes a
 * whole entry through an insert-then-update adapter keyed on id, while setNetworkRequired and
 * setBatteryRequired each rewrite one flag column and deleteAll clears the table. Every suspend
 * method goes through performSuspending, with writes run in a transaction.
 */
package app.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import app.filesystem3.PelriLorEntry
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Implementación de [WorkStateSource].
 */
@Suppress("UNCHECKED_CAST")
class PelriLorSettingsDaoImpl(
  private val __db: RoomDatabase,
) : WorkStateSource() {
  /**
   * The INSERT below is tried first, and a uniqueness conflict on id switches the write to the
   * UPDATE, so both must bind the same fields.
   */
  private val __upsertAdapterOfPelriLorEntry: EntityUpsertAdapter<PelriLorEntry> =
      EntityUpsertAdapter<PelriLorEntry>(object : EntityInsertAdapter<PelriLorEntry>() {
    protected override fun createQuery(): String = "INSERT INTO `photo_backup_settings` (`photo_backup_settings_directory_mutable_record_id`,`photo_backup_settings_photo_backup_enabled`,`photo_backup_settings_mobile_data_enabled`,`id`) VALUES (?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: PelriLorEntry) {
      statement.bindText(1, entity.directoryRemoteId)
      // Booleans are stored as integers, true as 1 and false as 0, because SQLite has no boolean
      // column type.
      val _tmp: Int = if (entity.pelriLorEnabled) 1 else 0
      statement.bindLong(2, _tmp.toLong())
      val _tmp_1: Int = if (entity.mobileDataEnabled) 1 else 0
      statement.bindLong(3, _tmp_1.toLong())
      statement.bindLong(4, entity.id)
    }
  }, object : EntityDeleteOrUpdateAdapter<PelriLorEntry>() {
    protected override fun createQuery(): String = "UPDATE `photo_backup_settings` SET `photo_backup_settings_directory_mutable_record_id` = ?,`photo_backup_settings_photo_backup_enabled` = ?,`photo_backup_settings_mobile_data_enabled` = ?,`id` = ? WHERE `id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: PelriLorEntry) {
      statement.bindText(1, entity.directoryRemoteId)
      val _tmp: Int = if (entity.pelriLorEnabled) 1 else 0
      statement.bindLong(2, _tmp.toLong())
      val _tmp_1: Int = if (entity.mobileDataEnabled) 1 else 0
      statement.bindLong(3, _tmp_1.toLong())
      statement.bindLong(4, entity.id)
      // id is bound both as the new value and in the WHERE clause, so the matched row keeps its
      // id.
      statement.bindLong(5, entity.id)
    }
  })

  /**
   * Only reads: it returns the first row as an entry, or null when the table is empty, and changes
   * nothing in the table.
   */
  public override suspend fun stopWork(): PelriLorEntry? = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM photo_backup_settings LIMIT 1"
    _connection.prepare(_sql).use { _stmt ->
      val _columnIndexOfPelriLorSettingsDirectoryMutableRecordId: Int =
          getColumnIndexOrThrow(_stmt, "photo_backup_settings_directory_mutable_record_id")
      val _columnIndexOfPelriLorSettingsPelriLorEnabled: Int =
          getColumnIndexOrThrow(_stmt, "photo_backup_settings_photo_backup_enabled")
      val _columnIndexOfPelriLorSettingsMobileDataEnabled: Int =
          getColumnIndexOrThrow(_stmt, "photo_backup_settings_mobile_data_enabled")
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _result: PelriLorEntry?
      if (_stmt.step()) {
        val _tmpPelriLorSettingsDirectoryMutableRecordId: String
        _tmpPelriLorSettingsDirectoryMutableRecordId = _stmt.getText(_columnIndexOfPelriLorSettingsDirectoryMutableRecordId)
        val _tmpPelriLorSettingsPelriLorEnabled: Boolean
        val _tmp: Int
        // Any nonzero stored value counts as true, so 1 and 2 both read back as true, and only 0
        // reads as false.
        _tmp = _stmt.getLong(_columnIndexOfPelriLorSettingsPelriLorEnabled).toInt()
        _tmpPelriLorSettingsPelriLorEnabled = _tmp != 0
        val _tmpPelriLorSettingsMobileDataEnabled: Boolean
        val _tmp_1: Int
        _tmp_1 = _stmt.getLong(_columnIndexOfPelriLorSettingsMobileDataEnabled).toInt()
        _tmpPelriLorSettingsMobileDataEnabled = _tmp_1 != 0
        _result = PelriLorEntry(
            directoryRemoteId = _tmpPelriLorSettingsDirectoryMutableRecordId,
            pelriLorEnabled = _tmpPelriLorSettingsPelriLorEnabled,
            mobileDataEnabled = _tmpPelriLorSettingsMobileDataEnabled,
        ).apply {
              // id is set after construction because the constructor leaves it out.
              id = _stmt.getLong(_columnIndexOfId)
        }
      } else {
        _result = null
      }
      return@use _result
    }
  }

  /**
   * Returns the inserted row id, or -1 when a row with the same id existed and was updated
   * instead.
   */
  public override suspend fun upsertSettings(settings: PelriLorEntry): Long = performSuspending(__db, false, true) { _connection ->
    return@performSuspending __upsertAdapterOfPelriLorEntry.upsertAndReturnId(_connection,
        settings)
  }

  /**
   * createFlow watches the photo_backup_settings table and re-runs this query after committed
   * writes to it, including the setters and deleteAll below. It emits null once the table is
   * empty.
   */
  public override fun getWorkStateFlow(): Flow<PelriLorEntry?> {
    val _sql: String = "SELECT * FROM photo_backup_settings LIMIT 1"
    return createFlow(__db, false, arrayOf("photo_backup_settings")) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        val _columnIndexOfPelriLorSettingsDirectoryMutableRecordId: Int =
            getColumnIndexOrThrow(_stmt, "photo_backup_settings_directory_mutable_record_id")
        val _columnIndexOfPelriLorSettingsPelriLorEnabled: Int =
            getColumnIndexOrThrow(_stmt, "photo_backup_settings_photo_backup_enabled")
        val _columnIndexOfPelriLorSettingsMobileDataEnabled: Int =
            getColumnIndexOrThrow(_stmt, "photo_backup_settings_mobile_data_enabled")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _result: PelriLorEntry?
        if (_stmt.step()) {
          val _tmpPelriLorSettingsDirectoryMutableRecordId: String
          _tmpPelriLorSettingsDirectoryMutableRecordId = _stmt.getText(_columnIndexOfPelriLorSettingsDirectoryMutableRecordId)
          val _tmpPelriLorSettingsPelriLorEnabled: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfPelriLorSettingsPelriLorEnabled).toInt()
          _tmpPelriLorSettingsPelriLorEnabled = _tmp != 0
          val _tmpPelriLorSettingsMobileDataEnabled: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfPelriLorSettingsMobileDataEnabled).toInt()
          _tmpPelriLorSettingsMobileDataEnabled = _tmp_1 != 0
          _result = PelriLorEntry(
              directoryRemoteId = _tmpPelriLorSettingsDirectoryMutableRecordId,
              pelriLorEnabled = _tmpPelriLorSettingsPelriLorEnabled,
              mobileDataEnabled = _tmpPelriLorSettingsMobileDataEnabled,
          ).apply {
                id = _stmt.getLong(_columnIndexOfId)
          }
        } else {
          _result = null
        }
        return@use _result
      }
    }
  }

  /**
   * Without a WHERE clause this sets photo_backup_settings_mobile_data_enabled on every row; on an
   * empty table it changes nothing and inserts no row.
   */
  public override suspend fun setNetworkRequired(enabled: Boolean): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE photo_backup_settings SET photo_backup_settings_mobile_data_enabled = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      val _tmp: Int = if (enabled) 1 else 0
      _stmt.bindLong(_argIndex, _tmp.toLong())
      _stmt.step()
    }
  }

  /**
   * Writes the photo_backup_settings_photo_backup_enabled column, which is the column read back
   * into pelriLorEnabled. Like the method above, it affects every row and leaves an empty table
   * empty.
   */
  public override suspend fun setBatteryRequired(enabled: Boolean): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE photo_backup_settings SET photo_backup_settings_photo_backup_enabled = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      val _tmp: Int = if (enabled) 1 else 0
      _stmt.bindLong(_argIndex, _tmp.toLong())
      _stmt.step()
    }
  }

  /**
   * Removes every row, after which stopWork returns null and the flow emits null.
   */
  public override suspend fun deleteAll(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM photo_backup_settings"
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
    }
  }

  public companion object {
    /**
     * Empty because the columns hold only text and integers, and booleans are converted inline.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
