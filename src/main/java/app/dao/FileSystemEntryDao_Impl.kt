/*
 * Maps rows of the file_system_entry table and the file_system_entry_and_all_detail and
 * trash_and_all_detail views to Kotlin objects, running each statement inside Room's
 * performSuspending or createFlow. Reads share one shape: step through the rows once to collect
 * every mutable record id, reset the statement, load the matching cloud_asset_metadata_item rows
 * for all those ids in one call to fetchCloudAssetMetadataItems, then step again to build the
 * entries and attach their item lists. Writes either bind a whole FileSystemEntry through the
 * adapters built in init or run single UPDATE and DELETE statements keyed by mutable record id or
 * row id. Enums and timestamps are stored as text and converted back on read.
 */
package app.dao

import androidx.collection.ArrayMap
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.room.util.recursiveFetchArrayMap
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.db.Converters
import app.filesystem3.BackgroundWorkEntity
import app.filesystem3.BackgroundWorkEntity.BackgroundWorkStatus
import app.filesystem3.BackgroundWorkEntity.BackgroundWorkType
import app.filesystem3.ChildRecord
import app.filesystem3.CloudAssetMetadata
import app.filesystem3.CloudAssetMetadata.Location
import app.filesystem3.CloudAssetMetadataItemEntity
import app.filesystem3.Entity
import app.filesystem3.EntryContext
import app.filesystem3.FileSystemEntry
import app.filesystem3.FileSystemEntry.FileSystemEntryType
import app.filesystem3.FileSystemEntryAndAllDetailView
import app.filesystem3.FileSystemEntryWithCloudAssetMetadataEntity
import app.filesystem3.ItemWrapper
import java.time.OffsetDateTime
import kotlinx.coroutines.flow.Flow

/**
 * Concrete RecordRepository over one RoomDatabase. The constructor only stores the database and
 * builds three statement adapters; no query runs until a method is called. Every suspend method
 * opens its own connection scope through performSuspending, so callers never see a
 * SQLiteConnection, and every Flow method hands a query block to createFlow, which runs it again
 * whenever the listed tables change.
 */
public class FileSystemEntryDao_Impl(
  __db: RoomDatabase,
) : RecordRepository() {
  /**
   * Database that every performSuspending and createFlow call in this class runs against; it is
   * set once in init and never reassigned.
   */
  private val __db: RoomDatabase

  /**
   * Shared Converters instance used to turn OffsetDateTime into text before binding and back after
   * reading; it is created here directly, which is why getRequiredConverters can return an empty
   * list.
   */
  private val __converters: Converters = Converters()

  /**
   * Binds all eighteen columns of a FileSystemEntry for INSERT OR ABORT; used only by insertEntry,
   * which returns the new row id.
   */
  private val __insertionAdapterOfFileSystemEntry: EntityInsertAdapter<FileSystemEntry>

  /**
   * Binds only the entry id into a DELETE keyed on file_system_entry_id; the entity's other fields
   * play no part.
   */
  private val __deleteAdapterOfFileSystemEntry: EntityDeleteOrUpdateAdapter<FileSystemEntry>

  /**
   * Binds every column plus the id again for the WHERE clause, so an update replaces the whole row
   * in place; used by updateEntry.
   */
  private val __updateAdapterOfFileSystemEntry: EntityDeleteOrUpdateAdapter<FileSystemEntry>

  init {
    this.__db = __db
    // The insert adapter's bind order must match the column list in createQuery exactly, because
    // binding is by position: slot 1 is the id, slots 12 to 18 are the seven embedded cloud asset
    // metadata columns.
    this.__insertionAdapterOfFileSystemEntry = object : EntityInsertAdapter<FileSystemEntry>() {
      // nullif(?, 0) turns a bound id of 0 into NULL, so a new entity built with id 0 does not
      // insert a literal 0; insertAndReturnId then reports the id the row actually received. OR
      // ABORT makes a constraint clash fail the statement instead of replacing the existing row.
      public override fun createQuery(): String =
          "INSERT OR ABORT INTO `file_system_entry` (`file_system_entry_id`,`file_system_entry_last_update_date_time`,`file_system_entry_mutable_record_id`,`file_system_entry_is_local_only`,`file_system_entry_is_trashed`,`file_system_entry_parent_directory_id`,`file_system_entry_name`,`file_system_entry_parent_volume_id`,`file_system_entry_path`,`file_system_entry_size_in_bytes`,`file_system_entry_type`,`file_system_entry_cloud_asset_metadata_cloud_asset_identifier`,`file_system_entry_cloud_asset_metadata_file_extension`,`file_system_entry_cloud_asset_metadata_file_size`,`file_system_entry_cloud_asset_metadata_file_type`,`file_system_entry_cloud_asset_metadata_creation_date`,`file_system_entry_cloud_asset_metadata_location_latitude`,`file_system_entry_cloud_asset_metadata_location_longitude`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: FileSystemEntry) {
        // The id is bound unconditionally; the nullif wrapper in the SQL, not this code, decides
        // whether 0 becomes NULL.
        statement.bindLong(1, entity.id)
        // The timestamp is stored as the text that Converters produces; if the converter returns
        // null the column is bound as NULL, which every read path later rejects with an error, so
        // a saved entry needs a value the converter can turn back.
        val _tmp: String? = __converters.fromOffsetDateTime(entity.lastUpdateDateTime)
        if (_tmp == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmp)
        }
        // mutableRecordId is bound without a null check, so the entity's value must be non-null;
        // it is the key all the relation lookups and most queries in this class use.
        statement.bindText(3, entity.mutableRecordId)
        // Booleans go in as 1 or 0; the read side treats any non-zero value as true, so a stored 2
        // would also read back as true.
        val _tmp_1: Int = if (entity.isLocalOnly) 1 else 0
        statement.bindLong(4, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.isTrashed) 1 else 0
        statement.bindLong(5, _tmp_2.toLong())
        // Each nullable scalar gets an explicit bindNull, because SQLiteStatement keeps old
        // bindings and a value left unbound would not reliably be NULL.
        if (entity.parentDirectoryId == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, entity.parentDirectoryId)
        }
        statement.bindText(7, entity.name)
        if (entity.parentVolumeId == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, entity.parentVolumeId)
        }
        if (entity.path == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, entity.path)
        }
        if (entity.sizeInBytes == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, entity.sizeInBytes)
        }
        // The type is stored as the enum's name text, FILE or DIRECTORY; the ORDER BY in
        // streamByRowId and streamById sorts on this text, so renaming the stored strings would
        // change folder ordering.
        statement.bindText(11, __FileSystemEntryType_enumToString(entity.type))
        // The optional CloudAssetMetadata is flattened into columns 12 to 18. A non-null metadata
        // writes its five scalar fields unconditionally and then its optional Location into 17 and
        // 18.
        val _tmpcloudAssetMetadata: CloudAssetMetadata? = entity.cloudAssetMetadata
        if (_tmpcloudAssetMetadata != null) {
          statement.bindText(12, _tmpcloudAssetMetadata.cloudAssetIdentifier)
          statement.bindText(13, _tmpcloudAssetMetadata.fileExtension)
          statement.bindLong(14, _tmpcloudAssetMetadata.fileSize)
          statement.bindText(15, _tmpcloudAssetMetadata.fileType)
          statement.bindDouble(16, _tmpcloudAssetMetadata.creationTimestampEpochSeconds)
          // Location is a nested optional inside the metadata; when it is null both coordinate
          // columns are NULL, which is exactly the pair condition the readers test to rebuild a
          // null Location.
          val _tmplocation: Location? = _tmpcloudAssetMetadata.location
          if (_tmplocation != null) {
            statement.bindDouble(17, _tmplocation.latitude)
            statement.bindDouble(18, _tmplocation.longitude)
          } else {
            statement.bindNull(17)
            statement.bindNull(18)
          }
        } else {
          // A null metadata writes NULL into all seven columns. The readers rebuild a null
          // metadata only when all seven are NULL, so this branch and that check must stay in
          // step.
          statement.bindNull(12)
          statement.bindNull(13)
          statement.bindNull(14)
          statement.bindNull(15)
          statement.bindNull(16)
          statement.bindNull(17)
          statement.bindNull(18)
        }
      }
    }
    // The delete adapter is kept as a field but the DELETE methods in this class build their own
    // statements from id lists instead.
    this.__deleteAdapterOfFileSystemEntry = object :
        EntityDeleteOrUpdateAdapter<FileSystemEntry>() {
      protected override fun createQuery(): String =
          "DELETE FROM `file_system_entry` WHERE `file_system_entry_id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: FileSystemEntry) {
        // Only the primary key is bound; a FileSystemEntry whose other fields are stale still
        // deletes the right row.
        statement.bindLong(1, entity.id)
      }
    }
    // UPDATE OR ABORT rewrites every column of the row whose id matches; a constraint violation
    // aborts the statement rather than silently replacing another row.
    this.__updateAdapterOfFileSystemEntry = object :
        EntityDeleteOrUpdateAdapter<FileSystemEntry>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `file_system_entry` SET `file_system_entry_id` = ?,`file_system_entry_last_update_date_time` = ?,`file_system_entry_mutable_record_id` = ?,`file_system_entry_is_local_only` = ?,`file_system_entry_is_trashed` = ?,`file_system_entry_parent_directory_id` = ?,`file_system_entry_name` = ?,`file_system_entry_parent_volume_id` = ?,`file_system_entry_path` = ?,`file_system_entry_size_in_bytes` = ?,`file_system_entry_type` = ?,`file_system_entry_cloud_asset_metadata_cloud_asset_identifier` = ?,`file_system_entry_cloud_asset_metadata_file_extension` = ?,`file_system_entry_cloud_asset_metadata_file_size` = ?,`file_system_entry_cloud_asset_metadata_file_type` = ?,`file_system_entry_cloud_asset_metadata_creation_date` = ?,`file_system_entry_cloud_asset_metadata_location_latitude` = ?,`file_system_entry_cloud_asset_metadata_location_longitude` = ? WHERE `file_system_entry_id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: FileSystemEntry) {
        // Slot 1 sets the id column to the entity's own id, so the key does not change; the WHERE
        // clause reads the same id again from slot 19.
        statement.bindLong(1, entity.id)
        val _tmp: String? = __converters.fromOffsetDateTime(entity.lastUpdateDateTime)
        if (_tmp == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmp)
        }
        // Slots 2 to 18 mirror the insert adapter's binding exactly; a column added to one adapter
        // must be added to the other and to both SQL strings in the same position.
        statement.bindText(3, entity.mutableRecordId)
        val _tmp_1: Int = if (entity.isLocalOnly) 1 else 0
        statement.bindLong(4, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.isTrashed) 1 else 0
        statement.bindLong(5, _tmp_2.toLong())
        if (entity.parentDirectoryId == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, entity.parentDirectoryId)
        }
        statement.bindText(7, entity.name)
        if (entity.parentVolumeId == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, entity.parentVolumeId)
        }
        if (entity.path == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, entity.path)
        }
        if (entity.sizeInBytes == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, entity.sizeInBytes)
        }
        statement.bindText(11, __FileSystemEntryType_enumToString(entity.type))
        val _tmpcloudAssetMetadata: CloudAssetMetadata? = entity.cloudAssetMetadata
        if (_tmpcloudAssetMetadata != null) {
          statement.bindText(12, _tmpcloudAssetMetadata.cloudAssetIdentifier)
          statement.bindText(13, _tmpcloudAssetMetadata.fileExtension)
          statement.bindLong(14, _tmpcloudAssetMetadata.fileSize)
          statement.bindText(15, _tmpcloudAssetMetadata.fileType)
          statement.bindDouble(16, _tmpcloudAssetMetadata.creationTimestampEpochSeconds)
          val _tmplocation: Location? = _tmpcloudAssetMetadata.location
          if (_tmplocation != null) {
            statement.bindDouble(17, _tmplocation.latitude)
            statement.bindDouble(18, _tmplocation.longitude)
          } else {
            statement.bindNull(17)
            statement.bindNull(18)
          }
        } else {
          statement.bindNull(12)
          statement.bindNull(13)
          statement.bindNull(14)
          statement.bindNull(15)
          statement.bindNull(16)
          statement.bindNull(17)
          statement.bindNull(18)
        }
        // Slot 19 is the WHERE id; an entity whose id matches no row updates nothing and raises no
        // error.
        statement.bindLong(19, entity.id)
      }
    }
  }

  /**
   * Fills each list in the map with the cloud_asset_metadata_item rows whose directory mutable
   * record id equals the list's key. The map is owned by the caller: keys must already be present
   * with empty lists, and this method only appends to those lists, it never adds keys. Every read
   * method calls it between its two passes over the parent rows.
   */
  private fun fetchCloudAssetMetadataItems(_connection: SQLiteConnection, `map`: ArrayMap<String, MutableList<CloudAssetMetadataItemEntity>>) {
    val __mapKeySet: MutableSet<String> = `map`.keys
    // An empty key set means no parents were found, so no query is needed and the caller's map
    // stays empty.
    if (__mapKeySet.isEmpty()) {
      return
    }
    // Large key sets are fetched in batches that stay below SQLite's variable limit
    if (`map`.size > 999) {
      // With more than 999 keys the Room helper splits the map into smaller maps and calls this
      // method again for each part, so one statement never binds more than 999 values; 2500 keys
      // would be handled in several calls instead of one statement with 2500 placeholders.
      recursiveFetchArrayMap(`map`, true) { _tmpMap ->
        fetchCloudAssetMetadataItems(_connection, _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    // The selected columns are read back by position 0 to 8 further down, so this column order is
    // part of the contract with the row-building loop.
    _stringBuilder.append("SELECT `cloud_asset_metadata_item_id`,`cloud_asset_metadata_item_directory_mutable_record_id`,`cloud_asset_metadata_item_cloud_asset_identifier`,`cloud_asset_metadata_item_file_extension`,`cloud_asset_metadata_item_file_size`,`cloud_asset_metadata_item_file_type`,`cloud_asset_metadata_item_creation_date`,`cloud_asset_metadata_item_location_latitude`,`cloud_asset_metadata_item_location_longitude` FROM `cloud_asset_metadata_item` WHERE `cloud_asset_metadata_item_directory_mutable_record_id` IN (")
    val _inputSize: Int = __mapKeySet.size
    // Adds one ? per key, comma separated; with 3 keys the clause becomes IN (?,?,?) and the loop
    // below binds keys 1 to 3 in the key set's iteration order.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    // Binding walks the same key set that sized the placeholder list, so the count of bound values
    // always equals the count of placeholders.
    for (_item: String in __mapKeySet) {
      _stmt.bindText(_argIndex, _item)
      _argIndex++
    }
    try {
      // getColumnIndex, unlike getColumnIndexOrThrow, returns -1 for a missing column; in that
      // case the method returns and the finally block still closes the statement, leaving every
      // list empty.
      val _columnIndexOfCloudAssetMetadataItemDirectoryMutableRecordId: Int = getColumnIndex(_stmt,
          "cloud_asset_metadata_item_directory_mutable_record_id")
      if (_columnIndexOfCloudAssetMetadataItemDirectoryMutableRecordId == -1) {
        return
      }
      // Each result row is routed by its foreign key to the matching list; rows whose key is not
      // in the map are skipped, and a key with no rows keeps its empty list.
      while (_stmt.step()) {
        val _tmpKey: String = _stmt.getText(_columnIndexOfCloudAssetMetadataItemDirectoryMutableRecordId)
        val _values: MutableList<CloudAssetMetadataItemEntity>? = `map`[_tmpKey]
        if (_values != null) {
          // Positions 0 to 8 follow the SELECT list above: id, directory mutable record id,
          // identifier, extension, size, type, creation date, latitude, longitude.
          val _tmpId_1: Long = _stmt.getLong(0)
          val _tmpDirectoryMutableRecordId: String = _stmt.getText(1)
          val _tmpCloudAssetIdentifier: String = _stmt.getText(2)
          val _tmpFileExtension: String = _stmt.getText(3)
          val _tmpFileSize: Long = _stmt.getLong(4)
          val _tmpFileType: String = _stmt.getText(5)
          val _tmpCreationTimestampEpochSeconds: Double = _stmt.getDouble(6)
          // Location is rebuilt as null only when both coordinates are NULL, matching how the
          // insert adapter writes a null Location; if only one is NULL a Location is still built
          // from both reads.
          val _tmpLocation_1: Location?
          if (_stmt.isNull(7) && _stmt.isNull(8)) {
            _tmpLocation_1 = null
          } else {
            val _tmpLatitude: Double = _stmt.getDouble(7)
            val _tmpLongitude: Double = _stmt.getDouble(8)
            _tmpLocation_1 = Location(_tmpLatitude,_tmpLongitude)
          }
          // Unlike the parent rows, the item's metadata is never null here; the five scalar
          // columns are read directly into a new CloudAssetMetadata.
          val _tmpCloudAssetMetadata: CloudAssetMetadata = CloudAssetMetadata(_tmpCloudAssetIdentifier,_tmpFileExtension,_tmpFileSize,_tmpFileType,_tmpCreationTimestampEpochSeconds,_tmpLocation_1)
          val _item_1: CloudAssetMetadataItemEntity = CloudAssetMetadataItemEntity(_tmpId_1,_tmpDirectoryMutableRecordId,_tmpCloudAssetMetadata)
          _values.add(_item_1)
        }
      }
    } finally {
      // Closing in finally releases the prepared statement whether the loop finishes, returns
      // early or throws.
      _stmt.close()
    }
  }

  /**
   * Looks up one entry by its mutable record id (the name parameter is bound to that column, not
   * to file_system_entry_name) and returns it with its cloud asset metadata items, or null when no
   * row matches. It runs read-only inside a transaction so the two passes and the child query see
   * the same data; queryByKey runs the identical statement.
   */
  public override suspend fun queryByName(name: String): FileSystemEntryWithCloudAssetMetadataEntity? = performSuspending(__db, true, true,) { _connection ->
    val _sql: String = "SELECT * FROM file_system_entry WHERE file_system_entry_mutable_record_id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, name)
      // Column positions are looked up by name because SELECT * gives no fixed order; any expected
      // column that is missing throws before the first row is read.
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "file_system_entry_id")
      val _columnIndexOfLastUpdateDateTime: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_last_update_date_time")
      val _columnIndexOfMutableRecordId: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_mutable_record_id")
      val _columnIndexOfIsLocalOnly: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_is_local_only")
      val _columnIndexOfIsTrashed: Int = getColumnIndexOrThrow(_stmt, "file_system_entry_is_trashed")
      val _columnIndexOfParentDirectoryId: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_parent_directory_id")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "file_system_entry_name")
      val _columnIndexOfParentVolumeId: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_parent_volume_id")
      val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "file_system_entry_path")
      val _columnIndexOfSizeInBytes: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_size_in_bytes")
      val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "file_system_entry_type")
      val _columnIndexOfCloudAssetMetadataCloudAssetIdentifier: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_cloud_asset_metadata_cloud_asset_identifier")
      val _columnIndexOfCloudAssetMetadataFileExtension: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_cloud_asset_metadata_file_extension")
      val _columnIndexOfCloudAssetMetadataFileSize: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_cloud_asset_metadata_file_size")
      val _columnIndexOfCloudAssetMetadataFileType: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_cloud_asset_metadata_file_type")
      val _columnIndexOfCloudAssetMetadataCreationTimestampEpochSeconds: Int =
          getColumnIndexOrThrow(_stmt, "file_system_entry_cloud_asset_metadata_creation_date")
      val _columnIndexOfCloudAssetMetadataLocationLatitude: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_cloud_asset_metadata_location_latitude")
      val _columnIndexOfCloudAssetMetadataLocationLongitude: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_cloud_asset_metadata_location_longitude")
      // Keys are mutable record ids; each gets an empty ArrayList that
      // fetchCloudAssetMetadataItems will fill. ArrayMap keeps one list per distinct key even when
      // several rows share it.
      val _collectionCloudAssetMetadataItems: ArrayMap<String, MutableList<CloudAssetMetadataItemEntity>> = ArrayMap<String, MutableList<CloudAssetMetadataItemEntity>>()
      // First pass over the result set only collects keys; no entity is built yet, because the
      // children have to be loaded before any entry can be assembled.
      while (_stmt.step()) {
        val _tmpKey: String = _stmt.getText(_columnIndexOfMutableRecordId)
        if (!_collectionCloudAssetMetadataItems.containsKey(_tmpKey)) {
          _collectionCloudAssetMetadataItems.put(_tmpKey, ArrayList<CloudAssetMetadataItemEntity>())
        }
      }
      // reset rewinds the statement to before its first row while keeping its bindings, so the
      // second pass sees the same rows without preparing the query again.
      _stmt.reset()
      // One batched child query for all collected keys avoids a query per parent row; it must run
      // after the key pass and before the build pass.
      fetchCloudAssetMetadataItems(_connection, _collectionCloudAssetMetadataItems)
      // Only the first matching row is turned into a result; any further rows with the same
      // mutable record id are ignored, though their keys were collected in the first pass.
      val _result: FileSystemEntryWithCloudAssetMetadataEntity?
      if (_stmt.step()) {
        val _tmpId: Long = _stmt.getLong(_columnIndexOfId)
        val _tmpLastUpdateDateTime: String?
        if (_stmt.isNull(_columnIndexOfLastUpdateDateTime)) {
          _tmpLastUpdateDateTime = null
        } else {
          _tmpLastUpdateDateTime = _stmt.getText(_columnIndexOfLastUpdateDateTime)
        }
        val _tmpLastUpdateDateTime_1: OffsetDateTime
        // A NULL timestamp column, or text the converter cannot map, yields null here, and the
        // next check throws IllegalStateException, so one bad row fails the whole call rather than
        // returning a partial entry.
        val _tmp: OffsetDateTime? = __converters.toOffsetDateTime(_tmpLastUpdateDateTime)
        if (_tmp == null) {
          error("Expected NON-NULL 'java.time.OffsetDateTime', but it was NULL.")
        } else {
          _tmpLastUpdateDateTime_1 = _tmp
        }
        val _tmpMutableRecordId: String = _stmt.getText(_columnIndexOfMutableRecordId)
        val _tmpIsLocalOnly: Boolean
        // Booleans are read as longs and compared with 0: stored 1 gives true, 0 gives false.
        val _tmp_1: Int = _stmt.getLong(_columnIndexOfIsLocalOnly).toInt()
        _tmpIsLocalOnly = _tmp_1 != 0
        val _tmpIsTrashed: Boolean
        val _tmp_2: Int = _stmt.getLong(_columnIndexOfIsTrashed).toInt()
        _tmpIsTrashed = _tmp_2 != 0
        // Nullable columns are checked with isNull before reading, because getLong on a NULL
        // column would not give a null Long.
        val _tmpParentDirectoryId: Long?
        if (_stmt.isNull(_columnIndexOfParentDirectoryId)) {
          _tmpParentDirectoryId = null
        } else {
          _tmpParentDirectoryId = _stmt.getLong(_columnIndexOfParentDirectoryId)
        }
        val _tmpName: String = _stmt.getText(_columnIndexOfName)
        val _tmpParentVolumeId: Long?
        if (_stmt.isNull(_columnIndexOfParentVolumeId)) {
          _tmpParentVolumeId = null
        } else {
          _tmpParentVolumeId = _stmt.getLong(_columnIndexOfParentVolumeId)
        }
        val _tmpPath: String?
        if (_stmt.isNull(_columnIndexOfPath)) {
          _tmpPath = null
        } else {
          _tmpPath = _stmt.getText(_columnIndexOfPath)
        }
        val _tmpSizeInBytes: Long?
        if (_stmt.isNull(_columnIndexOfSizeInBytes)) {
          _tmpSizeInBytes = null
        } else {
          _tmpSizeInBytes = _stmt.getLong(_columnIndexOfSizeInBytes)
        }
        val _tmpType: FileSystemEntryType
        // Unknown text in the type column throws IllegalArgumentException from the private
        // converter; only FILE and DIRECTORY are accepted.
        _tmpType = __FileSystemEntryType_stringToEnum(_stmt.getText(_columnIndexOfType))
        // The embedded metadata becomes null only if all seven of its columns are NULL; any single
        // non-NULL column makes the code build a CloudAssetMetadata and read the remaining fields
        // as they are.
        val _tmpCloudAssetMetadata: CloudAssetMetadata?
        if (_stmt.isNull(_columnIndexOfCloudAssetMetadataCloudAssetIdentifier) &&
            _stmt.isNull(_columnIndexOfCloudAssetMetadataFileExtension) &&
            _stmt.isNull(_columnIndexOfCloudAssetMetadataFileSize) &&
            _stmt.isNull(_columnIndexOfCloudAssetMetadataFileType) &&
            _stmt.isNull(_columnIndexOfCloudAssetMetadataCreationTimestampEpochSeconds) &&
            _stmt.isNull(_columnIndexOfCloudAssetMetadataLocationLatitude) &&
            _stmt.isNull(_columnIndexOfCloudAssetMetadataLocationLongitude)) {
          _tmpCloudAssetMetadata = null
        } else {
          _tmpCloudAssetMetadata = CloudAssetMetadata(
            _stmt.getText(_columnIndexOfCloudAssetMetadataCloudAssetIdentifier), _stmt.getText(_columnIndexOfCloudAssetMetadataFileExtension),
            _stmt.getLong(_columnIndexOfCloudAssetMetadataFileSize),
            _stmt.getText(_columnIndexOfCloudAssetMetadataFileType),
            _stmt.getDouble(_columnIndexOfCloudAssetMetadataCreationTimestampEpochSeconds),
            if (_stmt.isNull(_columnIndexOfCloudAssetMetadataLocationLatitude) &&
                _stmt.isNull(_columnIndexOfCloudAssetMetadataLocationLongitude)) {
              null
            } else {
              Location(_stmt.getDouble(_columnIndexOfCloudAssetMetadataLocationLatitude),_stmt.getDouble(_columnIndexOfCloudAssetMetadataLocationLongitude))
            })
        }
        // Constructor arguments follow the entity's field order; this list must change together
        // with the adapters' binding order when a column is added.
        val _tmpFileSystemEntry: FileSystemEntry = FileSystemEntry(_tmpId,_tmpLastUpdateDateTime_1,_tmpMutableRecordId,_tmpIsLocalOnly,_tmpIsTrashed,_tmpParentDirectoryId,_tmpName,_tmpParentVolumeId,_tmpPath,_tmpSizeInBytes,_tmpType,_tmpCloudAssetMetadata)
        val _tmpCloudAssetMetadataItemsKey: String = _stmt.getText(_columnIndexOfMutableRecordId)
        // getValue cannot miss here under the transaction, since the first pass put every row's
        // key into the map; if it did miss it would throw NoSuchElementException rather than
        // return null.
        val _tmpCloudAssetMetadataItemsCollection: MutableList<CloudAssetMetadataItemEntity> = `_collectionCloudAssetMetadataItems`.getValue(_tmpCloudAssetMetadataItemsKey)
        _result = FileSystemEntryWithCloudAssetMetadataEntity(_tmpFileSystemEntry,_tmpCloudAssetMetadataItemsCollection)
      } else {
        // No matching row gives null rather than an exception; the collected map and child query
        // are simply discarded.
        _result = null
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Loads the detail view rows for a list of mutable record ids and builds each into a
   * FileSystemEntryAndAllDetailView that combines the entry, its cloud asset items, an optional
   * background work record and an optional thumbnail. Rows come back in whatever order SQLite
   * returns them, not in the order of ids.
   */
  public override suspend fun queryEntities(ids: List<String>):
      List<FileSystemEntryAndAllDetailView> = performSuspending(__db, true, true,) {
      _connection ->
    val _stringBuilder: StringBuilder = StringBuilder()
    // The view joins more than the entry table, which is why this query reads background_work_ and
    // thumbnail_ columns that file_system_entry alone does not have.
    _stringBuilder.append("SELECT * FROM file_system_entry_and_all_detail WHERE file_system_entry_mutable_record_id IN (")
    val _inputSize: Int = ids.size
    // An empty ids list produces IN () with no placeholders, which matches no rows, so the result
    // is an empty list.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // Ids are bound in list order to placeholders 1 to n; a duplicate id in the list just binds
      // the same value twice and does not duplicate result rows.
      for (_item: String in ids) {
        _stmt.bindText(_argIndex, _item)
        _argIndex++
      }
      val _columnIndexOfFileSystemEntryId: Int = getColumnIndexOrThrow(_stmt, "file_system_entry_id")
      val _columnIndexOfLastUpdateDateTime: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_last_update_date_time")
      val _columnIndexOfMutableRecordId: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_mutable_record_id")
      val _columnIndexOfIsLocalOnly: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_is_local_only")
      val _columnIndexOfIsTrashed: Int = getColumnIndexOrThrow(_stmt, "file_system_entry_is_trashed")
      val _columnIndexOfParentDirectoryId: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_parent_directory_id")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "file_system_entry_name")
      val _columnIndexOfParentVolumeId: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_parent_volume_id")
      val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "file_system_entry_path")
      val _columnIndexOfSizeInBytes: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_size_in_bytes")
      val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "file_system_entry_type")
      val _columnIndexOfCloudAssetMetadataCloudAssetIdentifier: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_cloud_asset_metadata_cloud_asset_identifier")
      val _columnIndexOfCloudAssetMetadataFileExtension: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_cloud_asset_metadata_file_extension")
      val _columnIndexOfCloudAssetMetadataFileSize: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_cloud_asset_metadata_file_size")
      val _columnIndexOfCloudAssetMetadataFileType: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_cloud_asset_metadata_file_type")
      val _columnIndexOfCloudAssetMetadataCreationTimestampEpochSeconds: Int =
          getColumnIndexOrThrow(_stmt, "file_system_entry_cloud_asset_metadata_creation_date")
      val _columnIndexOfCloudAssetMetadataLocationLatitude: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_cloud_asset_metadata_location_latitude")
      val _columnIndexOfCloudAssetMetadataLocationLongitude: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_cloud_asset_metadata_location_longitude")
      // Three background work columns form one optional BackgroundWorkEntity per row; all three
      // being NULL means the view found no work record for this entry.
      val _columnIndexOfBackgroundWorkMutableRecordId: Int = getColumnIndexOrThrow(_stmt,
          "background_work_mutable_record_id")
      val _columnIndexOfBackgroundWorkStatus: Int = getColumnIndexOrThrow(_stmt,
          "background_work_status")
      val _columnIndexOfBackgroundWorkType: Int = getColumnIndexOrThrow(_stmt,
          "background_work_type")
      // The thumbnail_ columns are read into an EntryContext: thumbnail_id, the owning entry's
      // mutable record id, a timestamp, a content id and the path.
      val _columnIndexOfEntryContextId: Int = getColumnIndexOrThrow(_stmt, "thumbnail_id")
      val _columnIndexOfEntryContextPartitionId: Int = getColumnIndexOrThrow(_stmt,
          "thumbnail_file_system_entry_mutable_record_id")
      val _columnIndexOfEntryContextCreationDateTime: Int = getColumnIndexOrThrow(_stmt,
          "thumbnail_last_update_date_time")
      val _columnIndexOfEntryContextContextId: Int = getColumnIndexOrThrow(_stmt,
          "thumbnail_content_id")
      val _columnIndexOfEntryContextData: Int = getColumnIndexOrThrow(_stmt, "thumbnail_path")
      // The child map is keyed by the entry's own mutable record id, not by the background work or
      // thumbnail ids, so only cloud asset items are batch-loaded; the other two parts come from
      // the same view row.
      val _collectionCloudAssetMetadataItems: ArrayMap<String, MutableList<CloudAssetMetadataItemEntity>> = ArrayMap<String, MutableList<CloudAssetMetadataItemEntity>>()
      while (_stmt.step()) {
        val _tmpKey: String = _stmt.getText(_columnIndexOfMutableRecordId)
        if (!_collectionCloudAssetMetadataItems.containsKey(_tmpKey)) {
          _collectionCloudAssetMetadataItems.put(_tmpKey, ArrayList<CloudAssetMetadataItemEntity>())
        }
      }
      _stmt.reset()
      fetchCloudAssetMetadataItems(_connection, _collectionCloudAssetMetadataItems)
      val _result: MutableList<FileSystemEntryAndAllDetailView> = mutableListOf()
      // Unlike the single-row lookups, this second pass builds one result per row, so every
      // collected key is used.
      while (_stmt.step()) {
        val _tmpId: Long = _stmt.getLong(_columnIndexOfFileSystemEntryId)
        val _tmpLastUpdateDateTime: String?
        if (_stmt.isNull(_columnIndexOfLastUpdateDateTime)) {
          _tmpLastUpdateDateTime = null
        } else {
          _tmpLastUpdateDateTime = _stmt.getText(_columnIndexOfLastUpdateDateTime)
        }
        val _tmpLastUpdateDateTime_1: OffsetDateTime
        val _tmp: OffsetDateTime? = __converters.toOffsetDateTime(_tmpLastUpdateDateTime)
        if (_tmp == null) {
          error("Expected NON-NULL 'java.time.OffsetDateTime', but it was NULL.")
        } else {
          _tmpLastUpdateDateTime_1 = _tmp
        }
        val _tmpMutableRecordId: String = _stmt.getText(_columnIndexOfMutableRecordId)
        val _tmpIsLocalOnly: Boolean
        val _tmp_1: Int = _stmt.getLong(_columnIndexOfIsLocalOnly).toInt()
        _tmpIsLocalOnly = _tmp_1 != 0
        val _tmpIsTrashed: Boolean
        val _tmp_2: Int = _stmt.getLong(_columnIndexOfIsTrashed).toInt()
        _tmpIsTrashed = _tmp_2 != 0
        val _tmpParentDirectoryId: Long?
        if (_stmt.isNull(_columnIndexOfParentDirectoryId)) {
          _tmpParentDirectoryId = null
        } else {
          _tmpParentDirectoryId = _stmt.getLong(_columnIndexOfParentDirectoryId)
        }
        val _tmpName: String = _stmt.getText(_columnIndexOfName)
        val _tmpParentVolumeId: Long?
        if (_stmt.isNull(_columnIndexOfParentVolumeId)) {
          _tmpParentVolumeId = null
        } else {
          _tmpParentVolumeId = _stmt.getLong(_columnIndexOfParentVolumeId)
        }
        val _tmpPath: String?
        if (_stmt.isNull(_columnIndexOfPath)) {
          _tmpPath = null
        } else {
          _tmpPath = _stmt.getText(_columnIndexOfPath)
        }
        val _tmpSizeInBytes: Long?
        if (_stmt.isNull(_columnIndexOfSizeInBytes)) {
          _tmpSizeInBytes = null
        } else {
          _tmpSizeInBytes = _stmt.getLong(_columnIndexOfSizeInBytes)
        }
        val _tmpType: FileSystemEntryType
        _tmpType = __FileSystemEntryType_stringToEnum(_stmt.getText(_columnIndexOfType))
        val _tmpCloudAssetMetadata: CloudAssetMetadata?
        if (_stmt.isNull(_columnIndexOfCloudAssetMetadataCloudAssetIdentifier) &&
            _stmt.isNull(_columnIndexOfCloudAssetMetadataFileExtension) &&
            _stmt.isNull(_columnIndexOfCloudAssetMetadataFileSize) &&
            _stmt.isNull(_columnIndexOfCloudAssetMetadataFileType) &&
            _stmt.isNull(_columnIndexOfCloudAssetMetadataCreationTimestampEpochSeconds) &&
            _stmt.isNull(_columnIndexOfCloudAssetMetadataLocationLatitude) &&
            _stmt.isNull(_columnIndexOfCloudAssetMetadataLocationLongitude)) {
          _tmpCloudAssetMetadata = null
        } else {
          _tmpCloudAssetMetadata = CloudAssetMetadata(
            _stmt.getText(_columnIndexOfCloudAssetMetadataCloudAssetIdentifier), _stmt.getText(_columnIndexOfCloudAssetMetadataFileExtension),
            _stmt.getLong(_columnIndexOfCloudAssetMetadataFileSize),
            _stmt.getText(_columnIndexOfCloudAssetMetadataFileType),
            _stmt.getDouble(_columnIndexOfCloudAssetMetadataCreationTimestampEpochSeconds),
            if (_stmt.isNull(_columnIndexOfCloudAssetMetadataLocationLatitude) &&
                _stmt.isNull(_columnIndexOfCloudAssetMetadataLocationLongitude)) {
              null
            } else {
              Location(_stmt.getDouble(_columnIndexOfCloudAssetMetadataLocationLatitude),_stmt.getDouble(_columnIndexOfCloudAssetMetadataLocationLongitude))
            })
        }
        val _tmpFileSystemEntry: FileSystemEntry = FileSystemEntry(_tmpId,_tmpLastUpdateDateTime_1,_tmpMutableRecordId,_tmpIsLocalOnly,_tmpIsTrashed,_tmpParentDirectoryId,_tmpName,_tmpParentVolumeId,_tmpPath,_tmpSizeInBytes,_tmpType,_tmpCloudAssetMetadata)
        val _tmpCloudAssetMetadataItemsKey: String = _stmt.getText(_columnIndexOfMutableRecordId)
        val _tmpCloudAssetMetadataItemsCollection: MutableList<CloudAssetMetadataItemEntity> = `_collectionCloudAssetMetadataItems`.getValue(_tmpCloudAssetMetadataItemsKey)
        val _tmpFileSystemEntryWithCloudAssetMetadata: FileSystemEntryWithCloudAssetMetadataEntity = FileSystemEntryWithCloudAssetMetadataEntity(_tmpFileSystemEntry,_tmpCloudAssetMetadataItemsCollection)
        // The background work record is null only when all three of its columns are NULL;
        // otherwise all three are read as present, and its status and type text must be known enum
        // names.
        val _tmpBackgroundWorkEntity: BackgroundWorkEntity?
        if (_stmt.isNull(_columnIndexOfBackgroundWorkMutableRecordId) &&
            _stmt.isNull(_columnIndexOfBackgroundWorkStatus) &&
            _stmt.isNull(_columnIndexOfBackgroundWorkType)) {
          _tmpBackgroundWorkEntity = null
        } else {
          val _tmpMutableRecordId_1: String
          _tmpMutableRecordId_1 = _stmt.getText(_columnIndexOfBackgroundWorkMutableRecordId)
          val _tmpStatus: BackgroundWorkStatus
          // Status text is mapped by the private converter; an unknown string such as a status
          // added to the enum but not to that converter throws IllegalArgumentException and fails
          // the whole call.
          _tmpStatus = __BackgroundWorkStatus_stringToEnum(_stmt.getText(_columnIndexOfBackgroundWorkStatus))
          val _tmpType_1: BackgroundWorkType
          _tmpType_1 = __BackgroundWorkType_stringToEnum(_stmt.getText(_columnIndexOfBackgroundWorkType))
          _tmpBackgroundWorkEntity = BackgroundWorkEntity(_tmpMutableRecordId_1,_tmpStatus,_tmpType_1)
        }
        // The thumbnail is null only when all five thumbnail columns are NULL; a row with any of
        // them set is read as a full EntryContext.
        val _tmpThumbnail: EntryContext?
        if (_stmt.isNull(_columnIndexOfEntryContextId) &&
            _stmt.isNull(_columnIndexOfEntryContextPartitionId) &&
            _stmt.isNull(_columnIndexOfEntryContextCreationDateTime) &&
            _stmt.isNull(_columnIndexOfEntryContextContextId) &&
            _stmt.isNull(_columnIndexOfEntryContextData)) {
          _tmpThumbnail = null
        } else {
          val _tmpId_1: Long = _stmt.getLong(_columnIndexOfEntryContextId)
          val _tmpPartitionId: String
          _tmpPartitionId = _stmt.getText(_columnIndexOfEntryContextPartitionId)
          val _tmpCreationDateTime: String?
          if (_stmt.isNull(_columnIndexOfEntryContextCreationDateTime)) {
            _tmpCreationDateTime = null
          } else {
            _tmpCreationDateTime = _stmt.getText(_columnIndexOfEntryContextCreationDateTime)
          }
          val _tmpCreationDateTime_1: OffsetDateTime
          // The thumbnail timestamp follows the same rule as the entry's: null after conversion
          // throws IllegalStateException, so a thumbnail row needs a convertible timestamp even
          // though its column may be NULL.
          val _tmp_3: OffsetDateTime? = __converters.toOffsetDateTime(_tmpCreationDateTime)
          if (_tmp_3 == null) {
            error("Expected NON-NULL 'java.time.OffsetDateTime', but it was NULL.")
          } else {
            _tmpCreationDateTime_1 = _tmp_3
          }
          // thumbnail_content_id is the one thumbnail field allowed to be NULL; the id, the owning
          // id and the path are read as present.
          val _tmpContextId: String?
          if (_stmt.isNull(_columnIndexOfEntryContextContextId)) {
            _tmpContextId = null
          } else {
            _tmpContextId = _stmt.getText(_columnIndexOfEntryContextContextId)
          }
          val _tmpData: String
          _tmpData = _stmt.getText(_columnIndexOfEntryContextData)
          _tmpThumbnail = EntryContext(_tmpId_1,_tmpPartitionId,_tmpCreationDateTime_1,_tmpContextId,_tmpData)
        }
        // The three parts are combined per row; background work and thumbnail may each be null
        // independently of the other.
        val _item: FileSystemEntryAndAllDetailView = FileSystemEntryAndAllDetailView(_tmpFileSystemEntryWithCloudAssetMetadata,_tmpBackgroundWorkEntity,_tmpThumbnail)
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Same shape as queryByName but matches file_system_entry_id, the numeric row id, and returns
   * the entry with its cloud asset items or null when the id does not exist.
   */
  public override suspend fun queryById(id: Long): FileSystemEntryWithCloudAssetMetadataEntity? = performSuspending(__db, true, true,) { _connection ->
    val _sql: String = "SELECT * FROM file_system_entry WHERE file_system_entry_id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // The id is bound as a long to the single placeholder; there is no range check, so a
      // negative or unused id just finds no row.
      _stmt.bindLong(_argIndex, id)
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "file_system_entry_id")
      val _columnIndexOfLastUpdateDateTime: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_last_update_date_time")
      val _columnIndexOfMutableRecordId: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_mutable_record_id")
      val _columnIndexOfIsLocalOnly: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_is_local_only")
      val _columnIndexOfIsTrashed: Int = getColumnIndexOrThrow(_stmt, "file_system_entry_is_trashed")
      val _columnIndexOfParentDirectoryId: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_parent_directory_id")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "file_system_entry_name")
      val _columnIndexOfParentVolumeId: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_parent_volume_id")
      val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "file_system_entry_path")
      val _columnIndexOfSizeInBytes: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_size_in_bytes")
      val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "file_system_entry_type")
      val _columnIndexOfCloudAssetMetadataCloudAssetIdentifier: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_cloud_asset_metadata_cloud_asset_identifier")
      val _columnIndexOfCloudAssetMetadataFileExtension: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_cloud_asset_metadata_file_extension")
      val _columnIndexOfCloudAssetMetadataFileSize: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_cloud_asset_metadata_file_size")
      val _columnIndexOfCloudAssetMetadataFileType: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_cloud_asset_metadata_file_type")
      val _columnIndexOfCloudAssetMetadataCreationTimestampEpochSeconds: Int =
          getColumnIndexOrThrow(_stmt, "file_system_entry_cloud_asset_metadata_creation_date")
      val _columnIndexOfCloudAssetMetadataLocationLatitude: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_cloud_asset_metadata_location_latitude")
      val _columnIndexOfCloudAssetMetadataLocationLongitude: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_cloud_asset_metadata_location_longitude")
      val _collectionCloudAssetMetadataItems: ArrayMap<String, MutableList<CloudAssetMetadataItemEntity>> = ArrayMap<String, MutableList<CloudAssetMetadataItemEntity>>()
      while (_stmt.step()) {
        val _tmpKey: String = _stmt.getText(_columnIndexOfMutableRecordId)
        if (!_collectionCloudAssetMetadataItems.containsKey(_tmpKey)) {
          _collectionCloudAssetMetadataItems.put(_tmpKey, ArrayList<CloudAssetMetadataItemEntity>())
        }
      }
      _stmt.reset()
      fetchCloudAssetMetadataItems(_connection, _collectionCloudAssetMetadataItems)
      // Since file_system_entry_id is compared for equality, at most one row is expected; the
      // first row found, if any, becomes the result.
      val _result: FileSystemEntryWithCloudAssetMetadataEntity?
      if (_stmt.step()) {
        val _tmpId_1: Long = _stmt.getLong(_columnIndexOfId)
        val _tmpLastUpdateDateTime_2: String?
        if (_stmt.isNull(_columnIndexOfLastUpdateDateTime)) {
          _tmpLastUpdateDateTime_2 = null
        } else {
          _tmpLastUpdateDateTime_2 = _stmt.getText(_columnIndexOfLastUpdateDateTime)
        }
        val _tmpLastUpdateDateTime_3: OffsetDateTime
        val _tmp: OffsetDateTime? = __converters.toOffsetDateTime(_tmpLastUpdateDateTime_2)
        if (_tmp == null) {
          error("Expected NON-NULL 'java.time.OffsetDateTime', but it was NULL.")
        } else {
          _tmpLastUpdateDateTime_3 = _tmp
        }
        val _tmpMutableRecordId: String = _stmt.getText(_columnIndexOfMutableRecordId)
        val _tmpIsLocalOnly: Boolean
        val _tmp_1: Int = _stmt.getLong(_columnIndexOfIsLocalOnly).toInt()
        _tmpIsLocalOnly = _tmp_1 != 0
        val _tmpIsTrashed: Boolean
        val _tmp_2: Int = _stmt.getLong(_columnIndexOfIsTrashed).toInt()
        _tmpIsTrashed = _tmp_2 != 0
        val _tmpParentDirectoryId: Long?
        if (_stmt.isNull(_columnIndexOfParentDirectoryId)) {
          _tmpParentDirectoryId = null
        } else {
          _tmpParentDirectoryId = _stmt.getLong(_columnIndexOfParentDirectoryId)
        }
        val _tmpName: String = _stmt.getText(_columnIndexOfName)
        val _tmpParentVolumeId: Long?
        if (_stmt.isNull(_columnIndexOfParentVolumeId)) {
          _tmpParentVolumeId = null
        } else {
          _tmpParentVolumeId = _stmt.getLong(_columnIndexOfParentVolumeId)
        }
        val _tmpPath: String?
        if (_stmt.isNull(_columnIndexOfPath)) {
          _tmpPath = null
        } else {
          _tmpPath = _stmt.getText(_columnIndexOfPath)
        }
        val _tmpSizeInBytes: Long?
        if (_stmt.isNull(_columnIndexOfSizeInBytes)) {
          _tmpSizeInBytes = null
        } else {
          _tmpSizeInBytes = _stmt.getLong(_columnIndexOfSizeInBytes)
        }
        val _tmpType: FileSystemEntryType
        _tmpType = __FileSystemEntryType_stringToEnum(_stmt.getText(_columnIndexOfType))
        val _tmpCloudAssetMetadata: CloudAssetMetadata?
        if (_stmt.isNull(_columnIndexOfCloudAssetMetadataCloudAssetIdentifier) &&
            _stmt.isNull(_columnIndexOfCloudAssetMetadataFileExtension) &&
            _stmt.isNull(_columnIndexOfCloudAssetMetadataFileSize) &&
            _stmt.isNull(_columnIndexOfCloudAssetMetadataFileType) &&
            _stmt.isNull(_columnIndexOfCloudAssetMetadataCreationTimestampEpochSeconds) &&
            _stmt.isNull(_columnIndexOfCloudAssetMetadataLocationLatitude) &&
            _stmt.isNull(_columnIndexOfCloudAssetMetadataLocationLongitude)) {
          _tmpCloudAssetMetadata = null
        } else {
          _tmpCloudAssetMetadata = CloudAssetMetadata(
            _stmt.getText(_columnIndexOfCloudAssetMetadataCloudAssetIdentifier), _stmt.getText(_columnIndexOfCloudAssetMetadataFileExtension),
            _stmt.getLong(_columnIndexOfCloudAssetMetadataFileSize),
            _stmt.getText(_columnIndexOfCloudAssetMetadataFileType),
            _stmt.getDouble(_columnIndexOfCloudAssetMetadataCreationTimestampEpochSeconds),
            if (_stmt.isNull(_columnIndexOfCloudAssetMetadataLocationLatitude) &&
                _stmt.isNull(_columnIndexOfCloudAssetMetadataLocationLongitude)) {
              null
            } else {
              Location(_stmt.getDouble(_columnIndexOfCloudAssetMetadataLocationLatitude),_stmt.getDouble(_columnIndexOfCloudAssetMetadataLocationLongitude))
            })
        }
        val _tmpFileSystemEntry: FileSystemEntry = FileSystemEntry(_tmpId_1,_tmpLastUpdateDateTime_3,_tmpMutableRecordId,_tmpIsLocalOnly,_tmpIsTrashed,_tmpParentDirectoryId,_tmpName,_tmpParentVolumeId,_tmpPath,_tmpSizeInBytes,_tmpType,_tmpCloudAssetMetadata)
        val _tmpCloudAssetMetadataItemsKey: String = _stmt.getText(_columnIndexOfMutableRecordId)
        val _tmpCloudAssetMetadataItemsCollection: MutableList<CloudAssetMetadataItemEntity> = `_collectionCloudAssetMetadataItems`.getValue(_tmpCloudAssetMetadataItemsKey)
        _result = FileSystemEntryWithCloudAssetMetadataEntity(_tmpFileSystemEntry,_tmpCloudAssetMetadataItemsCollection)
      } else {
        _result = null
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Returns a Flow that emits the detail rows for the given mutable record ids, each wrapped in a
   * ChildRecord, and emits again whenever cloud_asset_metadata_item or the detail view is
   * invalidated. Collection does not start the query until a collector subscribes.
   */
  public override fun streamByIds(mutableRecordIds: List<String>): Flow<List<ChildRecord>> {
    // The SQL text is built once when the Flow is created; each re-run of the query block prepares
    // it again and rebinds the same captured list of ids.
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM file_system_entry_and_all_detail WHERE file_system_entry_mutable_record_id IN (")
    val _inputSize: Int = mutableRecordIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    // Room's createFlow re-runs the block when a write invalidates one of the named tables;
    // cloud_asset_metadata_item is listed so that item changes refresh the attached lists too. The
    // true argument runs each re-run inside a transaction.
    return createFlow(__db, true, arrayOf("cloud_asset_metadata_item", "file_system_entry_and_all_detail"),) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Bindings are redone on every emission because a fresh statement is prepared each time
        // the block runs.
        for (_item: String in mutableRecordIds) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        val _columnIndexOfFileSystemEntryId: Int = getColumnIndexOrThrow(_stmt, "file_system_entry_id")
        val _columnIndexOfLastUpdateDateTime: Int = getColumnIndexOrThrow(_stmt,
            "file_system_entry_last_update_date_time")
        val _columnIndexOfMutableRecordId: Int = getColumnIndexOrThrow(_stmt,
            "file_system_entry_mutable_record_id")
        val _columnIndexOfIsLocalOnly: Int = getColumnIndexOrThrow(_stmt,
            "file_system_entry_is_local_only")
        val _columnIndexOfIsTrashed: Int = getColumnIndexOrThrow(_stmt,
            "file_system_entry_is_trashed")
        val _columnIndexOfParentDirectoryId: Int = getColumnIndexOrThrow(_stmt,
            "file_system_entry_parent_directory_id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "file_system_entry_name")
        val _columnIndexOfParentVolumeId: Int = getColumnIndexOrThrow(_stmt,
            "file_system_entry_parent_volume_id")
        val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "file_system_entry_path")
        val _columnIndexOfSizeInBytes: Int = getColumnIndexOrThrow(_stmt,
            "file_system_entry_size_in_bytes")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "file_system_entry_type")
        val _columnIndexOfCloudAssetMetadataCloudAssetIdentifier: Int = getColumnIndexOrThrow(_stmt,
            "file_system_entry_cloud_asset_metadata_cloud_asset_identifier")
        val _columnIndexOfCloudAssetMetadataFileExtension: Int = getColumnIndexOrThrow(_stmt,
            "file_system_entry_cloud_asset_metadata_file_extension")
        val _columnIndexOfCloudAssetMetadataFileSize: Int = getColumnIndexOrThrow(_stmt,
            "file_system_entry_cloud_asset_metadata_file_size")
        val _columnIndexOfCloudAssetMetadataFileType: Int = getColumnIndexOrThrow(_stmt,
            "file_system_entry_cloud_asset_metadata_file_type")
        val _columnIndexOfCloudAssetMetadataCreationTimestampEpochSeconds: Int =
            getColumnIndexOrThrow(_stmt, "file_system_entry_cloud_asset_metadata_creation_date")
        val _columnIndexOfCloudAssetMetadataLocationLatitude: Int = getColumnIndexOrThrow(_stmt,
            "file_system_entry_cloud_asset_metadata_location_latitude")
        val _columnIndexOfCloudAssetMetadataLocationLongitude: Int = getColumnIndexOrThrow(_stmt,
            "file_system_entry_cloud_asset_metadata_location_longitude")
        val _columnIndexOfBackgroundWorkMutableRecordId: Int = getColumnIndexOrThrow(_stmt,
            "background_work_mutable_record_id")
        val _columnIndexOfBackgroundWorkStatus: Int = getColumnIndexOrThrow(_stmt,
            "background_work_status")
        val _columnIndexOfBackgroundWorkType: Int = getColumnIndexOrThrow(_stmt,
            "background_work_type")
        val _columnIndexOfEntryContextId: Int = getColumnIndexOrThrow(_stmt, "thumbnail_id")
        val _columnIndexOfEntryContextPartitionId: Int = getColumnIndexOrThrow(_stmt,
            "thumbnail_file_system_entry_mutable_record_id")
        val _columnIndexOfEntryContextCreationDateTime: Int = getColumnIndexOrThrow(_stmt,
            "thumbnail_last_update_date_time")
        val _columnIndexOfEntryContextContextId: Int = getColumnIndexOrThrow(_stmt,
            "thumbnail_content_id")
        val _columnIndexOfEntryContextData: Int = getColumnIndexOrThrow(_stmt, "thumbnail_path")
        val _collectionCloudAssetMetadataItems: ArrayMap<String, MutableList<CloudAssetMetadataItemEntity>> = ArrayMap<String, MutableList<CloudAssetMetadataItemEntity>>()
        // The same key, reset, fetch, build sequence as the suspend readers runs on each emission,
        // so every emitted list carries freshly loaded cloud asset items.
        while (_stmt.step()) {
          val _tmpKey: String = _stmt.getText(_columnIndexOfMutableRecordId)
          if (!_collectionCloudAssetMetadataItems.containsKey(_tmpKey)) {
            _collectionCloudAssetMetadataItems.put(_tmpKey, ArrayList<CloudAssetMetadataItemEntity>())
          }
        }
        _stmt.reset()
        fetchCloudAssetMetadataItems(_connection, _collectionCloudAssetMetadataItems)
        val _result: MutableList<ChildRecord> = mutableListOf()
        while (_stmt.step()) {
          val _tmpId: Long = _stmt.getLong(_columnIndexOfFileSystemEntryId)
          val _tmpLastUpdateDateTime: String?
          if (_stmt.isNull(_columnIndexOfLastUpdateDateTime)) {
            _tmpLastUpdateDateTime = null
          } else {
            _tmpLastUpdateDateTime = _stmt.getText(_columnIndexOfLastUpdateDateTime)
          }
          val _tmpLastUpdateDateTime_1: OffsetDateTime
          val _tmp: OffsetDateTime? = __converters.toOffsetDateTime(_tmpLastUpdateDateTime)
          // An unconvertible timestamp throws inside the flow's query block, so the exception
          // reaches the collector and ends that collection.
          if (_tmp == null) {
            error("Expected NON-NULL 'java.time.OffsetDateTime', but it was NULL.")
          } else {
            _tmpLastUpdateDateTime_1 = _tmp
          }
          val _tmpMutableRecordId: String = _stmt.getText(_columnIndexOfMutableRecordId)
          val _tmpIsLocalOnly: Boolean
          val _tmp_1: Int = _stmt.getLong(_columnIndexOfIsLocalOnly).toInt()
          _tmpIsLocalOnly = _tmp_1 != 0
          val _tmpIsTrashed: Boolean
          val _tmp_2: Int = _stmt.getLong(_columnIndexOfIsTrashed).toInt()
          _tmpIsTrashed = _tmp_2 != 0
          val _tmpParentDirectoryId: Long?
          if (_stmt.isNull(_columnIndexOfParentDirectoryId)) {
            _tmpParentDirectoryId = null
          } else {
            _tmpParentDirectoryId = _stmt.getLong(_columnIndexOfParentDirectoryId)
          }
          val _tmpName: String = _stmt.getText(_columnIndexOfName)
          val _tmpParentVolumeId: Long?
          if (_stmt.isNull(_columnIndexOfParentVolumeId)) {
            _tmpParentVolumeId = null
          } else {
            _tmpParentVolumeId = _stmt.getLong(_columnIndexOfParentVolumeId)
          }
          val _tmpPath: String?
          if (_stmt.isNull(_columnIndexOfPath)) {
            _tmpPath = null
          } else {
            _tmpPath = _stmt.getText(_columnIndexOfPath)
          }
          val _tmpSizeInBytes: Long?
          if (_stmt.isNull(_columnIndexOfSizeInBytes)) {
            _tmpSizeInBytes = null
          } else {
            _tmpSizeInBytes = _stmt.getLong(_columnIndexOfSizeInBytes)
          }
          val _tmpType: FileSystemEntryType
          _tmpType = __FileSystemEntryType_stringToEnum(_stmt.getText(_columnIndexOfType))
          val _tmpCloudAssetMetadata: CloudAssetMetadata?
          if (_stmt.isNull(_columnIndexOfCloudAssetMetadataCloudAssetIdentifier) &&
              _stmt.isNull(_columnIndexOfCloudAssetMetadataFileExtension) &&
              _stmt.isNull(_columnIndexOfCloudAssetMetadataFileSize) &&
              _stmt.isNull(_columnIndexOfCloudAssetMetadataFileType) &&
              _stmt.isNull(_columnIndexOfCloudAssetMetadataCreationTimestampEpochSeconds) &&
              _stmt.isNull(_columnIndexOfCloudAssetMetadataLocationLatitude) &&
              _stmt.isNull(_columnIndexOfCloudAssetMetadataLocationLongitude)) {
            _tmpCloudAssetMetadata = null
          } else {
            _tmpCloudAssetMetadata = CloudAssetMetadata(
              _stmt.getText(_columnIndexOfCloudAssetMetadataCloudAssetIdentifier),
                  _stmt.getText(_columnIndexOfCloudAssetMetadataFileExtension),
                  _stmt.getLong(_columnIndexOfCloudAssetMetadataFileSize),
                  _stmt.getText(_columnIndexOfCloudAssetMetadataFileType),
                  _stmt.getDouble(_columnIndexOfCloudAssetMetadataCreationTimestampEpochSeconds),
                  if (_stmt.isNull(_columnIndexOfCloudAssetMetadataLocationLatitude) &&
                      _stmt.isNull(_columnIndexOfCloudAssetMetadataLocationLongitude)) {
                    null
                  } else {
                    Location(_stmt.getDouble(_columnIndexOfCloudAssetMetadataLocationLatitude),_stmt.getDouble(_columnIndexOfCloudAssetMetadataLocationLongitude))
                  })
          }
          val _tmpFileSystemEntry: FileSystemEntry = FileSystemEntry(_tmpId,_tmpLastUpdateDateTime_1,_tmpMutableRecordId,_tmpIsLocalOnly,_tmpIsTrashed,_tmpParentDirectoryId,_tmpName,_tmpParentVolumeId,_tmpPath,_tmpSizeInBytes,_tmpType,_tmpCloudAssetMetadata)
          val _tmpCloudAssetMetadataItemsKey: String = _stmt.getText(_columnIndexOfMutableRecordId)
          val _tmpCloudAssetMetadataItemsCollection: MutableList<CloudAssetMetadataItemEntity> = `_collectionCloudAssetMetadataItems`.getValue(_tmpCloudAssetMetadataItemsKey)
          val _tmpFileSystemEntryWithCloudAssetMetadata: FileSystemEntryWithCloudAssetMetadataEntity = FileSystemEntryWithCloudAssetMetadataEntity(_tmpFileSystemEntry,_tmpCloudAssetMetadataItemsCollection)
          val _tmpBackgroundWorkEntity: BackgroundWorkEntity?
          if (_stmt.isNull(_columnIndexOfBackgroundWorkMutableRecordId) &&
              _stmt.isNull(_columnIndexOfBackgroundWorkStatus) &&
              _stmt.isNull(_columnIndexOfBackgroundWorkType)) {
            _tmpBackgroundWorkEntity = null
          } else {
            val _tmpMutableRecordId_1: String
            _tmpMutableRecordId_1 = _stmt.getText(_columnIndexOfBackgroundWorkMutableRecordId)
            val _tmpStatus: BackgroundWorkStatus
            _tmpStatus = __BackgroundWorkStatus_stringToEnum(_stmt.getText(_columnIndexOfBackgroundWorkStatus))
            val _tmpType_1: BackgroundWorkType
            _tmpType_1 = __BackgroundWorkType_stringToEnum(_stmt.getText(_columnIndexOfBackgroundWorkType))
            _tmpBackgroundWorkEntity = BackgroundWorkEntity(_tmpMutableRecordId_1,_tmpStatus,_tmpType_1)
          }
          val _tmpThumbnail: EntryContext?
          if (_stmt.isNull(_columnIndexOfEntryContextId) &&
              _stmt.isNull(_columnIndexOfEntryContextPartitionId) &&
              _stmt.isNull(_columnIndexOfEntryContextCreationDateTime) &&
              _stmt.isNull(_columnIndexOfEntryContextContextId) &&
              _stmt.isNull(_columnIndexOfEntryContextData)) {
            _tmpThumbnail = null
          } else {
            val _tmpId_1: Long = _stmt.getLong(_columnIndexOfEntryContextId)
            val _tmpPartitionId: String
            _tmpPartitionId = _stmt.getText(_columnIndexOfEntryContextPartitionId)
            val _tmpCreationDateTime: String?
            if (_stmt.isNull(_columnIndexOfEntryContextCreationDateTime)) {
              _tmpCreationDateTime = null
            } else {
              _tmpCreationDateTime = _stmt.getText(_columnIndexOfEntryContextCreationDateTime)
            }
            val _tmpCreationDateTime_1: OffsetDateTime
            val _tmp_3: OffsetDateTime? = __converters.toOffsetDateTime(_tmpCreationDateTime)
            if (_tmp_3 == null) {
              error("Expected NON-NULL 'java.time.OffsetDateTime', but it was NULL.")
            } else {
              _tmpCreationDateTime_1 = _tmp_3
            }
            val _tmpContextId: String?
            if (_stmt.isNull(_columnIndexOfEntryContextContextId)) {
              _tmpContextId = null
            } else {
              _tmpContextId = _stmt.getText(_columnIndexOfEntryContextContextId)
            }
            val _tmpData: String
            _tmpData = _stmt.getText(_columnIndexOfEntryContextData)
            _tmpThumbnail = EntryContext(_tmpId_1,_tmpPartitionId,_tmpCreationDateTime_1,_tmpContextId,_tmpData)
          }
          val _tmpFileSystemEntryAndAllDetailView: FileSystemEntryAndAllDetailView = FileSystemEntryAndAllDetailView(_tmpFileSystemEntryWithCloudAssetMetadata,_tmpBackgroundWorkEntity,_tmpThumbnail)
          // Each detail row is wrapped once more in ChildRecord; no field is added or changed by
          // the wrapper at this point.
          val _item_1: ChildRecord = ChildRecord(_tmpFileSystemEntryAndAllDetailView)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Fetches entries from the base table, not the detail view, for a list of mutable record ids,
   * each with its cloud asset items; background work and thumbnail are not loaded. An empty list
   * yields an empty result.
   */
  public override suspend fun queryByIds(ids: List<String>):
      List<FileSystemEntryWithCloudAssetMetadataEntity> = performSuspending(__db, true, true,)
      { _connection ->
    val _stringBuilder: StringBuilder = StringBuilder()
    // Selecting from file_system_entry rather than the view means only the eighteen entry columns
    // exist in the result, which is why no background or thumbnail indices are looked up here.
    _stringBuilder.append("SELECT * FROM file_system_entry WHERE file_system_entry_mutable_record_id IN (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      for (_item: String in ids) {
        _stmt.bindText(_argIndex, _item)
        _argIndex++
      }
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "file_system_entry_id")
      val _columnIndexOfLastUpdateDateTime: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_last_update_date_time")
      val _columnIndexOfMutableRecordId: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_mutable_record_id")
      val _columnIndexOfIsLocalOnly: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_is_local_only")
      val _columnIndexOfIsTrashed: Int = getColumnIndexOrThrow(_stmt, "file_system_entry_is_trashed")
      val _columnIndexOfParentDirectoryId: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_parent_directory_id")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "file_system_entry_name")
      val _columnIndexOfParentVolumeId: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_parent_volume_id")
      val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "file_system_entry_path")
      val _columnIndexOfSizeInBytes: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_size_in_bytes")
      val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "file_system_entry_type")
      val _columnIndexOfCloudAssetMetadataCloudAssetIdentifier: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_cloud_asset_metadata_cloud_asset_identifier")
      val _columnIndexOfCloudAssetMetadataFileExtension: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_cloud_asset_metadata_file_extension")
      val _columnIndexOfCloudAssetMetadataFileSize: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_cloud_asset_metadata_file_size")
      val _columnIndexOfCloudAssetMetadataFileType: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_cloud_asset_metadata_file_type")
      val _columnIndexOfCloudAssetMetadataCreationTimestampEpochSeconds: Int =
          getColumnIndexOrThrow(_stmt, "file_system_entry_cloud_asset_metadata_creation_date")
      val _columnIndexOfCloudAssetMetadataLocationLatitude: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_cloud_asset_metadata_location_latitude")
      val _columnIndexOfCloudAssetMetadataLocationLongitude: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_cloud_asset_metadata_location_longitude")
      val _collectionCloudAssetMetadataItems: ArrayMap<String, MutableList<CloudAssetMetadataItemEntity>> = ArrayMap<String, MutableList<CloudAssetMetadataItemEntity>>()
      while (_stmt.step()) {
        val _tmpKey: String = _stmt.getText(_columnIndexOfMutableRecordId)
        if (!_collectionCloudAssetMetadataItems.containsKey(_tmpKey)) {
          _collectionCloudAssetMetadataItems.put(_tmpKey, ArrayList<CloudAssetMetadataItemEntity>())
        }
      }
      _stmt.reset()
      fetchCloudAssetMetadataItems(_connection, _collectionCloudAssetMetadataItems)
      val _result: MutableList<FileSystemEntryWithCloudAssetMetadataEntity> = mutableListOf()
      // Every matching row becomes one result; two rows sharing a mutable record id would both be
      // returned and would share the same list of items from the map.
      while (_stmt.step()) {
        val _tmpId: Long = _stmt.getLong(_columnIndexOfId)
        val _tmpLastUpdateDateTime: String?
        if (_stmt.isNull(_columnIndexOfLastUpdateDateTime)) {
          _tmpLastUpdateDateTime = null
        } else {
          _tmpLastUpdateDateTime = _stmt.getText(_columnIndexOfLastUpdateDateTime)
        }
        val _tmpLastUpdateDateTime_1: OffsetDateTime
        val _tmp: OffsetDateTime? = __converters.toOffsetDateTime(_tmpLastUpdateDateTime)
        if (_tmp == null) {
          error("Expected NON-NULL 'java.time.OffsetDateTime', but it was NULL.")
        } else {
          _tmpLastUpdateDateTime_1 = _tmp
        }
        val _tmpMutableRecordId: String = _stmt.getText(_columnIndexOfMutableRecordId)
        val _tmpIsLocalOnly: Boolean
        val _tmp_1: Int = _stmt.getLong(_columnIndexOfIsLocalOnly).toInt()
        _tmpIsLocalOnly = _tmp_1 != 0
        val _tmpIsTrashed: Boolean
        val _tmp_2: Int = _stmt.getLong(_columnIndexOfIsTrashed).toInt()
        _tmpIsTrashed = _tmp_2 != 0
        val _tmpParentDirectoryId: Long?
        if (_stmt.isNull(_columnIndexOfParentDirectoryId)) {
          _tmpParentDirectoryId = null
        } else {
          _tmpParentDirectoryId = _stmt.getLong(_columnIndexOfParentDirectoryId)
        }
        val _tmpName: String = _stmt.getText(_columnIndexOfName)
        val _tmpParentVolumeId: Long?
        if (_stmt.isNull(_columnIndexOfParentVolumeId)) {
          _tmpParentVolumeId = null
        } else {
          _tmpParentVolumeId = _stmt.getLong(_columnIndexOfParentVolumeId)
        }
        val _tmpPath: String?
        if (_stmt.isNull(_columnIndexOfPath)) {
          _tmpPath = null
        } else {
          _tmpPath = _stmt.getText(_columnIndexOfPath)
        }
        val _tmpSizeInBytes: Long?
        if (_stmt.isNull(_columnIndexOfSizeInBytes)) {
          _tmpSizeInBytes = null
        } else {
          _tmpSizeInBytes = _stmt.getLong(_columnIndexOfSizeInBytes)
        }
        val _tmpType: FileSystemEntryType
        _tmpType = __FileSystemEntryType_stringToEnum(_stmt.getText(_columnIndexOfType))
        val _tmpCloudAssetMetadata: CloudAssetMetadata?
        if (_stmt.isNull(_columnIndexOfCloudAssetMetadataCloudAssetIdentifier) &&
            _stmt.isNull(_columnIndexOfCloudAssetMetadataFileExtension) &&
            _stmt.isNull(_columnIndexOfCloudAssetMetadataFileSize) &&
            _stmt.isNull(_columnIndexOfCloudAssetMetadataFileType) &&
            _stmt.isNull(_columnIndexOfCloudAssetMetadataCreationTimestampEpochSeconds) &&
            _stmt.isNull(_columnIndexOfCloudAssetMetadataLocationLatitude) &&
            _stmt.isNull(_columnIndexOfCloudAssetMetadataLocationLongitude)) {
          _tmpCloudAssetMetadata = null
        } else {
          _tmpCloudAssetMetadata = CloudAssetMetadata(
            _stmt.getText(_columnIndexOfCloudAssetMetadataCloudAssetIdentifier), _stmt.getText(_columnIndexOfCloudAssetMetadataFileExtension),
            _stmt.getLong(_columnIndexOfCloudAssetMetadataFileSize),
            _stmt.getText(_columnIndexOfCloudAssetMetadataFileType),
            _stmt.getDouble(_columnIndexOfCloudAssetMetadataCreationTimestampEpochSeconds),
            if (_stmt.isNull(_columnIndexOfCloudAssetMetadataLocationLatitude) &&
                _stmt.isNull(_columnIndexOfCloudAssetMetadataLocationLongitude)) {
              null
            } else {
              Location(_stmt.getDouble(_columnIndexOfCloudAssetMetadataLocationLatitude),_stmt.getDouble(_columnIndexOfCloudAssetMetadataLocationLongitude))
            })
        }
        val _tmpFileSystemEntry: FileSystemEntry = FileSystemEntry(_tmpId,_tmpLastUpdateDateTime_1,_tmpMutableRecordId,_tmpIsLocalOnly,_tmpIsTrashed,_tmpParentDirectoryId,_tmpName,_tmpParentVolumeId,_tmpPath,_tmpSizeInBytes,_tmpType,_tmpCloudAssetMetadata)
        val _tmpCloudAssetMetadataItemsKey: String = _stmt.getText(_columnIndexOfMutableRecordId)
        val _tmpCloudAssetMetadataItemsCollection: MutableList<CloudAssetMetadataItemEntity> = `_collectionCloudAssetMetadataItems`.getValue(_tmpCloudAssetMetadataItemsKey)
        val _item_1: FileSystemEntryWithCloudAssetMetadataEntity = FileSystemEntryWithCloudAssetMetadataEntity(_tmpFileSystemEntry,_tmpCloudAssetMetadataItemsCollection)
        _result.add(_item_1)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Runs the same statement as queryByName: one entry by mutable record id with its cloud asset
   * items, or null when nothing matches.
   */
  public override suspend fun queryByKey(key: String): FileSystemEntryWithCloudAssetMetadataEntity? = performSuspending(__db, true, true,) { _connection ->
    val _sql: String = "SELECT * FROM file_system_entry WHERE file_system_entry_mutable_record_id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // key is bound to file_system_entry_mutable_record_id, not to the numeric row id that
      // queryById uses.
      _stmt.bindText(_argIndex, key)
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "file_system_entry_id")
      val _columnIndexOfLastUpdateDateTime: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_last_update_date_time")
      val _columnIndexOfMutableRecordId: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_mutable_record_id")
      val _columnIndexOfIsLocalOnly: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_is_local_only")
      val _columnIndexOfIsTrashed: Int = getColumnIndexOrThrow(_stmt, "file_system_entry_is_trashed")
      val _columnIndexOfParentDirectoryId: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_parent_directory_id")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "file_system_entry_name")
      val _columnIndexOfParentVolumeId: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_parent_volume_id")
      val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "file_system_entry_path")
      val _columnIndexOfSizeInBytes: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_size_in_bytes")
      val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "file_system_entry_type")
      val _columnIndexOfCloudAssetMetadataCloudAssetIdentifier: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_cloud_asset_metadata_cloud_asset_identifier")
      val _columnIndexOfCloudAssetMetadataFileExtension: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_cloud_asset_metadata_file_extension")
      val _columnIndexOfCloudAssetMetadataFileSize: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_cloud_asset_metadata_file_size")
      val _columnIndexOfCloudAssetMetadataFileType: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_cloud_asset_metadata_file_type")
      val _columnIndexOfCloudAssetMetadataCreationTimestampEpochSeconds: Int =
          getColumnIndexOrThrow(_stmt, "file_system_entry_cloud_asset_metadata_creation_date")
      val _columnIndexOfCloudAssetMetadataLocationLatitude: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_cloud_asset_metadata_location_latitude")
      val _columnIndexOfCloudAssetMetadataLocationLongitude: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_cloud_asset_metadata_location_longitude")
      val _collectionCloudAssetMetadataItems: ArrayMap<String, MutableList<CloudAssetMetadataItemEntity>> = ArrayMap<String, MutableList<CloudAssetMetadataItemEntity>>()
      while (_stmt.step()) {
        val _tmpKey: String = _stmt.getText(_columnIndexOfMutableRecordId)
        if (!_collectionCloudAssetMetadataItems.containsKey(_tmpKey)) {
          _collectionCloudAssetMetadataItems.put(_tmpKey, ArrayList<CloudAssetMetadataItemEntity>())
        }
      }
      _stmt.reset()
      fetchCloudAssetMetadataItems(_connection, _collectionCloudAssetMetadataItems)
      val _result: FileSystemEntryWithCloudAssetMetadataEntity?
      if (_stmt.step()) {
        val _tmpId: Long = _stmt.getLong(_columnIndexOfId)
        val _tmpLastUpdateDateTime: String?
        if (_stmt.isNull(_columnIndexOfLastUpdateDateTime)) {
          _tmpLastUpdateDateTime = null
        } else {
          _tmpLastUpdateDateTime = _stmt.getText(_columnIndexOfLastUpdateDateTime)
        }
        val _tmpLastUpdateDateTime_1: OffsetDateTime
        val _tmp: OffsetDateTime? = __converters.toOffsetDateTime(_tmpLastUpdateDateTime)
        if (_tmp == null) {
          error("Expected NON-NULL 'java.time.OffsetDateTime', but it was NULL.")
        } else {
          _tmpLastUpdateDateTime_1 = _tmp
        }
        val _tmpMutableRecordId: String = _stmt.getText(_columnIndexOfMutableRecordId)
        val _tmpIsLocalOnly: Boolean
        val _tmp_1: Int = _stmt.getLong(_columnIndexOfIsLocalOnly).toInt()
        _tmpIsLocalOnly = _tmp_1 != 0
        val _tmpIsTrashed: Boolean
        val _tmp_2: Int = _stmt.getLong(_columnIndexOfIsTrashed).toInt()
        _tmpIsTrashed = _tmp_2 != 0
        val _tmpParentDirectoryId: Long?
        if (_stmt.isNull(_columnIndexOfParentDirectoryId)) {
          _tmpParentDirectoryId = null
        } else {
          _tmpParentDirectoryId = _stmt.getLong(_columnIndexOfParentDirectoryId)
        }
        val _tmpName: String = _stmt.getText(_columnIndexOfName)
        val _tmpParentVolumeId: Long?
        if (_stmt.isNull(_columnIndexOfParentVolumeId)) {
          _tmpParentVolumeId = null
        } else {
          _tmpParentVolumeId = _stmt.getLong(_columnIndexOfParentVolumeId)
        }
        val _tmpPath: String?
        if (_stmt.isNull(_columnIndexOfPath)) {
          _tmpPath = null
        } else {
          _tmpPath = _stmt.getText(_columnIndexOfPath)
        }
        val _tmpSizeInBytes: Long?
        if (_stmt.isNull(_columnIndexOfSizeInBytes)) {
          _tmpSizeInBytes = null
        } else {
          _tmpSizeInBytes = _stmt.getLong(_columnIndexOfSizeInBytes)
        }
        val _tmpType: FileSystemEntryType
        _tmpType = __FileSystemEntryType_stringToEnum(_stmt.getText(_columnIndexOfType))
        val _tmpCloudAssetMetadata: CloudAssetMetadata?
        if (_stmt.isNull(_columnIndexOfCloudAssetMetadataCloudAssetIdentifier) &&
            _stmt.isNull(_columnIndexOfCloudAssetMetadataFileExtension) &&
            _stmt.isNull(_columnIndexOfCloudAssetMetadataFileSize) &&
            _stmt.isNull(_columnIndexOfCloudAssetMetadataFileType) &&
            _stmt.isNull(_columnIndexOfCloudAssetMetadataCreationTimestampEpochSeconds) &&
            _stmt.isNull(_columnIndexOfCloudAssetMetadataLocationLatitude) &&
            _stmt.isNull(_columnIndexOfCloudAssetMetadataLocationLongitude)) {
          _tmpCloudAssetMetadata = null
        } else {
          _tmpCloudAssetMetadata = CloudAssetMetadata(
            _stmt.getText(_columnIndexOfCloudAssetMetadataCloudAssetIdentifier), _stmt.getText(_columnIndexOfCloudAssetMetadataFileExtension),
            _stmt.getLong(_columnIndexOfCloudAssetMetadataFileSize),
            _stmt.getText(_columnIndexOfCloudAssetMetadataFileType),
            _stmt.getDouble(_columnIndexOfCloudAssetMetadataCreationTimestampEpochSeconds),
            if (_stmt.isNull(_columnIndexOfCloudAssetMetadataLocationLatitude) &&
                _stmt.isNull(_columnIndexOfCloudAssetMetadataLocationLongitude)) {
              null
            } else {
              Location(_stmt.getDouble(_columnIndexOfCloudAssetMetadataLocationLatitude),_stmt.getDouble(_columnIndexOfCloudAssetMetadataLocationLongitude))
            })
        }
        val _tmpFileSystemEntry: FileSystemEntry = FileSystemEntry(_tmpId,_tmpLastUpdateDateTime_1,_tmpMutableRecordId,_tmpIsLocalOnly,_tmpIsTrashed,_tmpParentDirectoryId,_tmpName,_tmpParentVolumeId,_tmpPath,_tmpSizeInBytes,_tmpType,_tmpCloudAssetMetadata)
        val _tmpCloudAssetMetadataItemsKey: String = _stmt.getText(_columnIndexOfMutableRecordId)
        val _tmpCloudAssetMetadataItemsCollection: MutableList<CloudAssetMetadataItemEntity> = `_collectionCloudAssetMetadataItems`.getValue(_tmpCloudAssetMetadataItemsKey)
        _result = FileSystemEntryWithCloudAssetMetadataEntity(_tmpFileSystemEntry,_tmpCloudAssetMetadataItemsCollection)
      } else {
        _result = null
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Returns a map from mutable record id to row id for every entry whose parent directory id
   * equals rowId; no child items are loaded. It runs read-only without a transaction, since a
   * single pass over one statement needs no consistent second read.
   */
  public override suspend fun queryByRowId(rowId: Long): Map<String, Long> = performSuspending(__db, true, false,) { _connection ->
    val _sql: String = "SELECT * FROM file_system_entry WHERE file_system_entry_parent_directory_id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, rowId)
      // Only the two columns used for the map are located; the rest of SELECT * is ignored.
      val _columnIndexOfMutableRecordId: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_mutable_record_id")
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "file_system_entry_id")
      // The map is built with mutableMapOf, so iteration follows the order rows were read; no
      // particular order is requested in the SQL.
      val _result: MutableMap<String, Long> = mutableMapOf<String, Long>()
      while (_stmt.step()) {
        val _tmpKey: String
        _tmpKey = _stmt.getText(_columnIndexOfMutableRecordId)
        val _tmpValue: Long
        // A NULL id in a row throws IllegalStateException rather than putting a null into a Map of
        // non-null Long values.
        if (_stmt.isNull(_columnIndexOfId)) {
          error("The column(s) of the map value object of type 'Long' are NULL but the map's value type argument expect it to be NON-NULL")
        } else {
          _tmpValue = _stmt.getLong(_columnIndexOfId)
        }
        // When two rows share a mutable record id the first row's id is kept and later ones are
        // dropped; for example rows (a, 5) then (a, 9) give {a=5}.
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
   * Same as queryByRowId but selects children by parent volume id instead of parent directory id,
   * returning mutable record id to row id with the first id kept for duplicates.
   */
  public override suspend fun queryByRowIdAlt(rowId: Long): Map<String, Long> = performSuspending(__db, true, false,) { _connection ->
    val _sql: String = "SELECT * FROM file_system_entry WHERE file_system_entry_parent_volume_id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, rowId)
      val _columnIndexOfMutableRecordId: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_mutable_record_id")
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "file_system_entry_id")
      val _result: MutableMap<String, Long> = mutableMapOf<String, Long>()
      while (_stmt.step()) {
        val _tmpKey: String
        _tmpKey = _stmt.getText(_columnIndexOfMutableRecordId)
        val _tmpValue: Long
        if (_stmt.isNull(_columnIndexOfId)) {
          error("The column(s) of the map value object of type 'Long' are NULL but the map's value type argument expect it to be NON-NULL")
        } else {
          _tmpValue = _stmt.getLong(_columnIndexOfId)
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
   * Streams the detail rows of every entry whose parent directory id equals rowId, in listing
   * order, and emits again whenever the detail view or cloud_asset_metadata_item is invalidated.
   * The order comes entirely from the SQL: first by type text, then names starting with a
   * character outside the class A-z and 0-9, then numeric names by value, then other names by the
   * NOCASE branch.
   */
  public override fun streamByRowId(rowId: Long):
      Flow<List<FileSystemEntryAndAllDetailView>> {
    // Sort keys in turn: type ascending, so DIRECTORY sorts before FILE because D precedes F; the
    // GLOB flag descending, so 1 (name starts outside A-z and 0-9) comes before 0; then a CASE
    // value. CAST AS NUMBER gives a name its leading numeric value, 0 when there is none, so 9 and
    // 10 sort as numbers 9 then 10, while b and A get the text branch; SQLite orders numbers
    // before text, giving 9, 10, A, b. A name of 0 also takes the text branch.
    val _sql: String = "SELECT `file_system_entry_id`, `file_system_entry_last_update_date_time`, `file_system_entry_mutable_record_id`, `file_system_entry_is_local_only`, `file_system_entry_is_trashed`, `file_system_entry_parent_directory_id`, `file_system_entry_name`, `file_system_entry_parent_volume_id`, `file_system_entry_path`, `file_system_entry_size_in_bytes`, `file_system_entry_type`, `file_system_entry_cloud_asset_metadata_cloud_asset_identifier`, `file_system_entry_cloud_asset_metadata_file_extension`, `file_system_entry_cloud_asset_metadata_file_size`, `file_system_entry_cloud_asset_metadata_file_type`, `file_system_entry_cloud_asset_metadata_creation_date`, `file_system_entry_cloud_asset_metadata_location_latitude`, `file_system_entry_cloud_asset_metadata_location_longitude`, `background_work_mutable_record_id`, `background_work_status`, `background_work_type`, `thumbnail_id`, `thumbnail_file_system_entry_mutable_record_id`, `thumbnail_last_update_date_time`, `thumbnail_content_id`, `thumbnail_path` FROM (\n        SELECT *,\n            CAST(file_system_entry_name AS NUMBER) AS file_system_entry_name_as_number,\n            file_system_entry_name GLOB '[^A-z0-9]*' AS file_system_entry_name_starts_with_non_alphanumerical_character\n        FROM (\n            SELECT *\n            FROM file_system_entry_and_all_detail\n            WHERE file_system_entry_parent_directory_id = ?\n        )\n         ORDER BY \n            file_system_entry_type ASC,\n            file_system_entry_name_starts_with_non_alphanumerical_character DESC,\n            CASE\n                WHEN file_system_entry_name_as_number != 0\n                    THEN file_system_entry_name_as_number\n                ELSE\n                    file_system_entry_name COLLATE NOCASE\n            END ASC\n        )"
    // Both the view and the child item table are watched, so a change to an entry row or to its
    // cloud asset items causes a new listing to be emitted.
    return createFlow(__db, true, arrayOf("cloud_asset_metadata_item",
        "file_system_entry_and_all_detail"),) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, rowId)
        // Column positions are fixed numbers here rather than looked up by name, because the outer
        // SELECT lists its columns explicitly; reordering or adding to that list requires
        // renumbering these constants to match. The helper columns for sorting are left out of the
        // outer list.
        val _columnIndexOfFileSystemEntryId: Int = 0
        val _columnIndexOfLastUpdateDateTime: Int = 1
        val _columnIndexOfMutableRecordId: Int = 2
        val _columnIndexOfIsLocalOnly: Int = 3
        val _columnIndexOfIsTrashed: Int = 4
        val _columnIndexOfParentDirectoryId: Int = 5
        val _columnIndexOfName: Int = 6
        val _columnIndexOfParentVolumeId: Int = 7
        val _columnIndexOfPath: Int = 8
        val _columnIndexOfSizeInBytes: Int = 9
        val _columnIndexOfType: Int = 10
        val _columnIndexOfCloudAssetMetadataCloudAssetIdentifier: Int = 11
        val _columnIndexOfCloudAssetMetadataFileExtension: Int = 12
        val _columnIndexOfCloudAssetMetadataFileSize: Int = 13
        val _columnIndexOfCloudAssetMetadataFileType: Int = 14
        val _columnIndexOfCloudAssetMetadataCreationTimestampEpochSeconds: Int = 15
        val _columnIndexOfCloudAssetMetadataLocationLatitude: Int = 16
        val _columnIndexOfCloudAssetMetadataLocationLongitude: Int = 17
        val _columnIndexOfBackgroundWorkMutableRecordId: Int = 18
        val _columnIndexOfBackgroundWorkStatus: Int = 19
        val _columnIndexOfBackgroundWorkType: Int = 20
        val _columnIndexOfEntryContextId: Int = 21
        val _columnIndexOfEntryContextPartitionId: Int = 22
        val _columnIndexOfEntryContextCreationDateTime: Int = 23
        val _columnIndexOfEntryContextContextId: Int = 24
        val _columnIndexOfEntryContextData: Int = 25
        // Keys are collected from the sorted result; order does not matter for the map, and the
        // second pass keeps the SQL's order in the emitted list.
        val _collectionCloudAssetMetadataItems: ArrayMap<String, MutableList<CloudAssetMetadataItemEntity>> = ArrayMap<String, MutableList<CloudAssetMetadataItemEntity>>()
        while (_stmt.step()) {
          val _tmpKey: String = _stmt.getText(_columnIndexOfMutableRecordId)
          if (!_collectionCloudAssetMetadataItems.containsKey(_tmpKey)) {
            _collectionCloudAssetMetadataItems.put(_tmpKey, ArrayList<CloudAssetMetadataItemEntity>())
          }
        }
        _stmt.reset()
        fetchCloudAssetMetadataItems(_connection, _collectionCloudAssetMetadataItems)
        // The result list is filled in the order the second pass steps through rows, so it keeps
        // the sort applied in SQL.
        val _result: MutableList<FileSystemEntryAndAllDetailView> = mutableListOf()
        while (_stmt.step()) {
          val _tmpId: Long = _stmt.getLong(_columnIndexOfFileSystemEntryId)
          val _tmpLastUpdateDateTime: String?
          if (_stmt.isNull(_columnIndexOfLastUpdateDateTime)) {
            _tmpLastUpdateDateTime = null
          } else {
            _tmpLastUpdateDateTime = _stmt.getText(_columnIndexOfLastUpdateDateTime)
          }
          val _tmpLastUpdateDateTime_1: OffsetDateTime
          val _tmp: OffsetDateTime? = __converters.toOffsetDateTime(_tmpLastUpdateDateTime)
          if (_tmp == null) {
            error("Expected NON-NULL 'java.time.OffsetDateTime', but it was NULL.")
          } else {
            _tmpLastUpdateDateTime_1 = _tmp
          }
          val _tmpMutableRecordId: String = _stmt.getText(_columnIndexOfMutableRecordId)
          val _tmpIsLocalOnly: Boolean
          val _tmp_1: Int = _stmt.getLong(_columnIndexOfIsLocalOnly).toInt()
          _tmpIsLocalOnly = _tmp_1 != 0
          val _tmpIsTrashed: Boolean
          val _tmp_2: Int = _stmt.getLong(_columnIndexOfIsTrashed).toInt()
          _tmpIsTrashed = _tmp_2 != 0
          val _tmpParentDirectoryId: Long?
          if (_stmt.isNull(_columnIndexOfParentDirectoryId)) {
            _tmpParentDirectoryId = null
          } else {
            _tmpParentDirectoryId = _stmt.getLong(_columnIndexOfParentDirectoryId)
          }
          val _tmpName: String = _stmt.getText(_columnIndexOfName)
          val _tmpParentVolumeId: Long?
          if (_stmt.isNull(_columnIndexOfParentVolumeId)) {
            _tmpParentVolumeId = null
          } else {
            _tmpParentVolumeId = _stmt.getLong(_columnIndexOfParentVolumeId)
          }
          val _tmpPath: String?
          if (_stmt.isNull(_columnIndexOfPath)) {
            _tmpPath = null
          } else {
            _tmpPath = _stmt.getText(_columnIndexOfPath)
          }
          val _tmpSizeInBytes: Long?
          if (_stmt.isNull(_columnIndexOfSizeInBytes)) {
            _tmpSizeInBytes = null
          } else {
            _tmpSizeInBytes = _stmt.getLong(_columnIndexOfSizeInBytes)
          }
          val _tmpType: FileSystemEntryType
          _tmpType = __FileSystemEntryType_stringToEnum(_stmt.getText(_columnIndexOfType))
          val _tmpCloudAssetMetadata: CloudAssetMetadata?
          if (_stmt.isNull(_columnIndexOfCloudAssetMetadataCloudAssetIdentifier) &&
              _stmt.isNull(_columnIndexOfCloudAssetMetadataFileExtension) &&
              _stmt.isNull(_columnIndexOfCloudAssetMetadataFileSize) &&
              _stmt.isNull(_columnIndexOfCloudAssetMetadataFileType) &&
              _stmt.isNull(_columnIndexOfCloudAssetMetadataCreationTimestampEpochSeconds) &&
              _stmt.isNull(_columnIndexOfCloudAssetMetadataLocationLatitude) &&
              _stmt.isNull(_columnIndexOfCloudAssetMetadataLocationLongitude)) {
            _tmpCloudAssetMetadata = null
          } else {
            _tmpCloudAssetMetadata = CloudAssetMetadata(
              _stmt.getText(_columnIndexOfCloudAssetMetadataCloudAssetIdentifier),
                  _stmt.getText(_columnIndexOfCloudAssetMetadataFileExtension),
                  _stmt.getLong(_columnIndexOfCloudAssetMetadataFileSize),
                  _stmt.getText(_columnIndexOfCloudAssetMetadataFileType),
                  _stmt.getDouble(_columnIndexOfCloudAssetMetadataCreationTimestampEpochSeconds),
                  if (_stmt.isNull(_columnIndexOfCloudAssetMetadataLocationLatitude) &&
                      _stmt.isNull(_columnIndexOfCloudAssetMetadataLocationLongitude)) {
                    null
                  } else {
                    Location(_stmt.getDouble(_columnIndexOfCloudAssetMetadataLocationLatitude),_stmt.getDouble(_columnIndexOfCloudAssetMetadataLocationLongitude))
                  })
          }
          val _tmpFileSystemEntry: FileSystemEntry = FileSystemEntry(_tmpId,_tmpLastUpdateDateTime_1,_tmpMutableRecordId,_tmpIsLocalOnly,_tmpIsTrashed,_tmpParentDirectoryId,_tmpName,_tmpParentVolumeId,_tmpPath,_tmpSizeInBytes,_tmpType,_tmpCloudAssetMetadata)
          val _tmpCloudAssetMetadataItemsKey: String = _stmt.getText(_columnIndexOfMutableRecordId)
          val _tmpCloudAssetMetadataItemsCollection: MutableList<CloudAssetMetadataItemEntity> = `_collectionCloudAssetMetadataItems`.getValue(_tmpCloudAssetMetadataItemsKey)
          val _tmpFileSystemEntryWithCloudAssetMetadata: FileSystemEntryWithCloudAssetMetadataEntity = FileSystemEntryWithCloudAssetMetadataEntity(_tmpFileSystemEntry,_tmpCloudAssetMetadataItemsCollection)
          val _tmpBackgroundWorkEntity: BackgroundWorkEntity?
          if (_stmt.isNull(_columnIndexOfBackgroundWorkMutableRecordId) &&
              _stmt.isNull(_columnIndexOfBackgroundWorkStatus) &&
              _stmt.isNull(_columnIndexOfBackgroundWorkType)) {
            _tmpBackgroundWorkEntity = null
          } else {
            val _tmpMutableRecordId_1: String
            _tmpMutableRecordId_1 = _stmt.getText(_columnIndexOfBackgroundWorkMutableRecordId)
            val _tmpStatus: BackgroundWorkStatus
            _tmpStatus = __BackgroundWorkStatus_stringToEnum(_stmt.getText(_columnIndexOfBackgroundWorkStatus))
            val _tmpType_1: BackgroundWorkType
            _tmpType_1 = __BackgroundWorkType_stringToEnum(_stmt.getText(_columnIndexOfBackgroundWorkType))
            _tmpBackgroundWorkEntity = BackgroundWorkEntity(_tmpMutableRecordId_1,_tmpStatus,_tmpType_1)
          }
          val _tmpThumbnail: EntryContext?
          if (_stmt.isNull(_columnIndexOfEntryContextId) &&
              _stmt.isNull(_columnIndexOfEntryContextPartitionId) &&
              _stmt.isNull(_columnIndexOfEntryContextCreationDateTime) &&
              _stmt.isNull(_columnIndexOfEntryContextContextId) &&
              _stmt.isNull(_columnIndexOfEntryContextData)) {
            _tmpThumbnail = null
          } else {
            val _tmpId_1: Long = _stmt.getLong(_columnIndexOfEntryContextId)
            val _tmpPartitionId: String
            _tmpPartitionId = _stmt.getText(_columnIndexOfEntryContextPartitionId)
            val _tmpCreationDateTime: String?
            if (_stmt.isNull(_columnIndexOfEntryContextCreationDateTime)) {
              _tmpCreationDateTime = null
            } else {
              _tmpCreationDateTime = _stmt.getText(_columnIndexOfEntryContextCreationDateTime)
            }
            val _tmpCreationDateTime_1: OffsetDateTime
            val _tmp_3: OffsetDateTime? = __converters.toOffsetDateTime(_tmpCreationDateTime)
            if (_tmp_3 == null) {
              error("Expected NON-NULL 'java.time.OffsetDateTime', but it was NULL.")
            } else {
              _tmpCreationDateTime_1 = _tmp_3
            }
            val _tmpContextId: String?
            if (_stmt.isNull(_columnIndexOfEntryContextContextId)) {
              _tmpContextId = null
            } else {
              _tmpContextId = _stmt.getText(_columnIndexOfEntryContextContextId)
            }
            val _tmpData: String
            _tmpData = _stmt.getText(_columnIndexOfEntryContextData)
            _tmpThumbnail = EntryContext(_tmpId_1,_tmpPartitionId,_tmpCreationDateTime_1,_tmpContextId,_tmpData)
          }
          val _item_1: FileSystemEntryAndAllDetailView = FileSystemEntryAndAllDetailView(_tmpFileSystemEntryWithCloudAssetMetadata,_tmpBackgroundWorkEntity,_tmpThumbnail)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Streams detail rows for entries whose parent volume id equals id, with the same ordering as
   * streamByRowId: directories first, names starting outside A-z and 0-9 next, then numeric names
   * by value and other names through the NOCASE branch.
   */
  public override fun streamById(id: Long): Flow<List<FileSystemEntryAndAllDetailView>> {
    // Identical to the directory listing query except for the inner WHERE clause, which filters on
    // file_system_entry_parent_volume_id; both must keep the same outer column list because the
    // indices below are fixed.
    val _sql: String = "SELECT `file_system_entry_id`, `file_system_entry_last_update_date_time`, `file_system_entry_mutable_record_id`, `file_system_entry_is_local_only`, `file_system_entry_is_trashed`, `file_system_entry_parent_directory_id`, `file_system_entry_name`, `file_system_entry_parent_volume_id`, `file_system_entry_path`, `file_system_entry_size_in_bytes`, `file_system_entry_type`, `file_system_entry_cloud_asset_metadata_cloud_asset_identifier`, `file_system_entry_cloud_asset_metadata_file_extension`, `file_system_entry_cloud_asset_metadata_file_size`, `file_system_entry_cloud_asset_metadata_file_type`, `file_system_entry_cloud_asset_metadata_creation_date`, `file_system_entry_cloud_asset_metadata_location_latitude`, `file_system_entry_cloud_asset_metadata_location_longitude`, `background_work_mutable_record_id`, `background_work_status`, `background_work_type`, `thumbnail_id`, `thumbnail_file_system_entry_mutable_record_id`, `thumbnail_last_update_date_time`, `thumbnail_content_id`, `thumbnail_path` FROM (\n        SELECT *,\n            CAST(file_system_entry_name AS NUMBER) AS file_system_entry_name_as_number,\n            file_system_entry_name GLOB '[^A-z0-9]*' AS file_system_entry_name_starts_with_non_alphanumerical_character\n        FROM (\n            SELECT *\n            FROM file_system_entry_and_all_detail\n            WHERE file_system_entry_parent_volume_id = ?\n        )\n         ORDER BY \n            file_system_entry_type ASC,\n            file_system_entry_name_starts_with_non_alphanumerical_character DESC,\n            CASE\n                WHEN file_system_entry_name_as_number != 0\n                    THEN file_system_entry_name_as_number\n                ELSE\n                    file_system_entry_name COLLATE NOCASE\n            END ASC\n        )"
    return createFlow(__db, true, arrayOf("cloud_asset_metadata_item",
        "file_system_entry_and_all_detail"),) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        // Positions 0 to 25 follow the explicit outer SELECT list: eighteen entry columns, three
        // background work columns, five thumbnail columns.
        val _columnIndexOfFileSystemEntryId: Int = 0
        val _columnIndexOfLastUpdateDateTime: Int = 1
        val _columnIndexOfMutableRecordId: Int = 2
        val _columnIndexOfIsLocalOnly: Int = 3
        val _columnIndexOfIsTrashed: Int = 4
        val _columnIndexOfParentDirectoryId: Int = 5
        val _columnIndexOfName: Int = 6
        val _columnIndexOfParentVolumeId: Int = 7
        val _columnIndexOfPath: Int = 8
        val _columnIndexOfSizeInBytes: Int = 9
        val _columnIndexOfType: Int = 10
        val _columnIndexOfCloudAssetMetadataCloudAssetIdentifier: Int = 11
        val _columnIndexOfCloudAssetMetadataFileExtension: Int = 12
        val _columnIndexOfCloudAssetMetadataFileSize: Int = 13
        val _columnIndexOfCloudAssetMetadataFileType: Int = 14
        val _columnIndexOfCloudAssetMetadataCreationTimestampEpochSeconds: Int = 15
        val _columnIndexOfCloudAssetMetadataLocationLatitude: Int = 16
        val _columnIndexOfCloudAssetMetadataLocationLongitude: Int = 17
        val _columnIndexOfBackgroundWorkMutableRecordId: Int = 18
        val _columnIndexOfBackgroundWorkStatus: Int = 19
        val _columnIndexOfBackgroundWorkType: Int = 20
        val _columnIndexOfEntryContextId: Int = 21
        val _columnIndexOfEntryContextPartitionId: Int = 22
        val _columnIndexOfEntryContextCreationDateTime: Int = 23
        val _columnIndexOfEntryContextContextId: Int = 24
        val _columnIndexOfEntryContextData: Int = 25
        val _collectionCloudAssetMetadataItems: ArrayMap<String, MutableList<CloudAssetMetadataItemEntity>> = ArrayMap<String, MutableList<CloudAssetMetadataItemEntity>>()
        while (_stmt.step()) {
          val _tmpKey: String = _stmt.getText(_columnIndexOfMutableRecordId)
          if (!_collectionCloudAssetMetadataItems.containsKey(_tmpKey)) {
            _collectionCloudAssetMetadataItems.put(_tmpKey, ArrayList<CloudAssetMetadataItemEntity>())
          }
        }
        _stmt.reset()
        fetchCloudAssetMetadataItems(_connection, _collectionCloudAssetMetadataItems)
        val _result: MutableList<FileSystemEntryAndAllDetailView> = mutableListOf()
        while (_stmt.step()) {
          val _tmpId: Long = _stmt.getLong(_columnIndexOfFileSystemEntryId)
          val _tmpLastUpdateDateTime: String?
          if (_stmt.isNull(_columnIndexOfLastUpdateDateTime)) {
            _tmpLastUpdateDateTime = null
          } else {
            _tmpLastUpdateDateTime = _stmt.getText(_columnIndexOfLastUpdateDateTime)
          }
          val _tmpLastUpdateDateTime_1: OffsetDateTime
          val _tmp: OffsetDateTime? = __converters.toOffsetDateTime(_tmpLastUpdateDateTime)
          if (_tmp == null) {
            error("Expected NON-NULL 'java.time.OffsetDateTime', but it was NULL.")
          } else {
            _tmpLastUpdateDateTime_1 = _tmp
          }
          val _tmpMutableRecordId: String = _stmt.getText(_columnIndexOfMutableRecordId)
          val _tmpIsLocalOnly: Boolean
          val _tmp_1: Int = _stmt.getLong(_columnIndexOfIsLocalOnly).toInt()
          _tmpIsLocalOnly = _tmp_1 != 0
          val _tmpIsTrashed: Boolean
          val _tmp_2: Int = _stmt.getLong(_columnIndexOfIsTrashed).toInt()
          _tmpIsTrashed = _tmp_2 != 0
          val _tmpParentDirectoryId: Long?
          if (_stmt.isNull(_columnIndexOfParentDirectoryId)) {
            _tmpParentDirectoryId = null
          } else {
            _tmpParentDirectoryId = _stmt.getLong(_columnIndexOfParentDirectoryId)
          }
          val _tmpName: String = _stmt.getText(_columnIndexOfName)
          val _tmpParentVolumeId: Long?
          if (_stmt.isNull(_columnIndexOfParentVolumeId)) {
            _tmpParentVolumeId = null
          } else {
            _tmpParentVolumeId = _stmt.getLong(_columnIndexOfParentVolumeId)
          }
          val _tmpPath: String?
          if (_stmt.isNull(_columnIndexOfPath)) {
            _tmpPath = null
          } else {
            _tmpPath = _stmt.getText(_columnIndexOfPath)
          }
          val _tmpSizeInBytes: Long?
          if (_stmt.isNull(_columnIndexOfSizeInBytes)) {
            _tmpSizeInBytes = null
          } else {
            _tmpSizeInBytes = _stmt.getLong(_columnIndexOfSizeInBytes)
          }
          val _tmpType: FileSystemEntryType
          _tmpType = __FileSystemEntryType_stringToEnum(_stmt.getText(_columnIndexOfType))
          val _tmpCloudAssetMetadata: CloudAssetMetadata?
          if (_stmt.isNull(_columnIndexOfCloudAssetMetadataCloudAssetIdentifier) &&
              _stmt.isNull(_columnIndexOfCloudAssetMetadataFileExtension) &&
              _stmt.isNull(_columnIndexOfCloudAssetMetadataFileSize) &&
              _stmt.isNull(_columnIndexOfCloudAssetMetadataFileType) &&
              _stmt.isNull(_columnIndexOfCloudAssetMetadataCreationTimestampEpochSeconds) &&
              _stmt.isNull(_columnIndexOfCloudAssetMetadataLocationLatitude) &&
              _stmt.isNull(_columnIndexOfCloudAssetMetadataLocationLongitude)) {
            _tmpCloudAssetMetadata = null
          } else {
            _tmpCloudAssetMetadata = CloudAssetMetadata(
              _stmt.getText(_columnIndexOfCloudAssetMetadataCloudAssetIdentifier),
                  _stmt.getText(_columnIndexOfCloudAssetMetadataFileExtension),
                  _stmt.getLong(_columnIndexOfCloudAssetMetadataFileSize),
                  _stmt.getText(_columnIndexOfCloudAssetMetadataFileType),
                  _stmt.getDouble(_columnIndexOfCloudAssetMetadataCreationTimestampEpochSeconds),
                  if (_stmt.isNull(_columnIndexOfCloudAssetMetadataLocationLatitude) &&
                      _stmt.isNull(_columnIndexOfCloudAssetMetadataLocationLongitude)) {
                    null
                  } else {
                    Location(_stmt.getDouble(_columnIndexOfCloudAssetMetadataLocationLatitude),_stmt.getDouble(_columnIndexOfCloudAssetMetadataLocationLongitude))
                  })
          }
          val _tmpFileSystemEntry: FileSystemEntry = FileSystemEntry(_tmpId,_tmpLastUpdateDateTime_1,_tmpMutableRecordId,_tmpIsLocalOnly,_tmpIsTrashed,_tmpParentDirectoryId,_tmpName,_tmpParentVolumeId,_tmpPath,_tmpSizeInBytes,_tmpType,_tmpCloudAssetMetadata)
          val _tmpCloudAssetMetadataItemsKey: String = _stmt.getText(_columnIndexOfMutableRecordId)
          val _tmpCloudAssetMetadataItemsCollection: MutableList<CloudAssetMetadataItemEntity> = `_collectionCloudAssetMetadataItems`.getValue(_tmpCloudAssetMetadataItemsKey)
          val _tmpFileSystemEntryWithCloudAssetMetadata: FileSystemEntryWithCloudAssetMetadataEntity = FileSystemEntryWithCloudAssetMetadataEntity(_tmpFileSystemEntry,_tmpCloudAssetMetadataItemsCollection)
          val _tmpBackgroundWorkEntity: BackgroundWorkEntity?
          if (_stmt.isNull(_columnIndexOfBackgroundWorkMutableRecordId) &&
              _stmt.isNull(_columnIndexOfBackgroundWorkStatus) &&
              _stmt.isNull(_columnIndexOfBackgroundWorkType)) {
            _tmpBackgroundWorkEntity = null
          } else {
            val _tmpMutableRecordId_1: String
            _tmpMutableRecordId_1 = _stmt.getText(_columnIndexOfBackgroundWorkMutableRecordId)
            val _tmpStatus: BackgroundWorkStatus
            _tmpStatus = __BackgroundWorkStatus_stringToEnum(_stmt.getText(_columnIndexOfBackgroundWorkStatus))
            val _tmpType_1: BackgroundWorkType
            _tmpType_1 = __BackgroundWorkType_stringToEnum(_stmt.getText(_columnIndexOfBackgroundWorkType))
            _tmpBackgroundWorkEntity = BackgroundWorkEntity(_tmpMutableRecordId_1,_tmpStatus,_tmpType_1)
          }
          val _tmpThumbnail: EntryContext?
          if (_stmt.isNull(_columnIndexOfEntryContextId) &&
              _stmt.isNull(_columnIndexOfEntryContextPartitionId) &&
              _stmt.isNull(_columnIndexOfEntryContextCreationDateTime) &&
              _stmt.isNull(_columnIndexOfEntryContextContextId) &&
              _stmt.isNull(_columnIndexOfEntryContextData)) {
            _tmpThumbnail = null
          } else {
            val _tmpId_1: Long = _stmt.getLong(_columnIndexOfEntryContextId)
            val _tmpPartitionId: String
            _tmpPartitionId = _stmt.getText(_columnIndexOfEntryContextPartitionId)
            val _tmpCreationDateTime: String?
            if (_stmt.isNull(_columnIndexOfEntryContextCreationDateTime)) {
              _tmpCreationDateTime = null
            } else {
              _tmpCreationDateTime = _stmt.getText(_columnIndexOfEntryContextCreationDateTime)
            }
            val _tmpCreationDateTime_1: OffsetDateTime
            val _tmp_3: OffsetDateTime? = __converters.toOffsetDateTime(_tmpCreationDateTime)
            if (_tmp_3 == null) {
              error("Expected NON-NULL 'java.time.OffsetDateTime', but it was NULL.")
            } else {
              _tmpCreationDateTime_1 = _tmp_3
            }
            val _tmpContextId: String?
            if (_stmt.isNull(_columnIndexOfEntryContextContextId)) {
              _tmpContextId = null
            } else {
              _tmpContextId = _stmt.getText(_columnIndexOfEntryContextContextId)
            }
            val _tmpData: String
            _tmpData = _stmt.getText(_columnIndexOfEntryContextData)
            _tmpThumbnail = EntryContext(_tmpId_1,_tmpPartitionId,_tmpCreationDateTime_1,_tmpContextId,_tmpData)
          }
          val _item_1: FileSystemEntryAndAllDetailView = FileSystemEntryAndAllDetailView(_tmpFileSystemEntryWithCloudAssetMetadata,_tmpBackgroundWorkEntity,_tmpThumbnail)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Lists entries directly under a parent directory id with their cloud asset items, from the base
   * table and in no requested order; background work and thumbnail are not loaded. An id with no
   * children gives an empty list.
   */
  public override suspend fun queryRecord(id: Long): List<FileSystemEntryWithCloudAssetMetadataEntity> = performSuspending(__db, true, true,) { _connection ->
    val _sql: String = "SELECT * FROM file_system_entry WHERE file_system_entry_parent_directory_id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // The directory id is the only binding; entries whose parent directory id is NULL never
      // match, since an equality test against NULL is not true.
      _stmt.bindLong(_argIndex, id)
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "file_system_entry_id")
      val _columnIndexOfLastUpdateDateTime: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_last_update_date_time")
      val _columnIndexOfMutableRecordId: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_mutable_record_id")
      val _columnIndexOfIsLocalOnly: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_is_local_only")
      val _columnIndexOfIsTrashed: Int = getColumnIndexOrThrow(_stmt, "file_system_entry_is_trashed")
      val _columnIndexOfParentDirectoryId: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_parent_directory_id")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "file_system_entry_name")
      val _columnIndexOfParentVolumeId: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_parent_volume_id")
      val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "file_system_entry_path")
      val _columnIndexOfSizeInBytes: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_size_in_bytes")
      val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "file_system_entry_type")
      val _columnIndexOfCloudAssetMetadataCloudAssetIdentifier: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_cloud_asset_metadata_cloud_asset_identifier")
      val _columnIndexOfCloudAssetMetadataFileExtension: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_cloud_asset_metadata_file_extension")
      val _columnIndexOfCloudAssetMetadataFileSize: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_cloud_asset_metadata_file_size")
      val _columnIndexOfCloudAssetMetadataFileType: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_cloud_asset_metadata_file_type")
      val _columnIndexOfCloudAssetMetadataCreationTimestampEpochSeconds: Int =
          getColumnIndexOrThrow(_stmt, "file_system_entry_cloud_asset_metadata_creation_date")
      val _columnIndexOfCloudAssetMetadataLocationLatitude: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_cloud_asset_metadata_location_latitude")
      val _columnIndexOfCloudAssetMetadataLocationLongitude: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_cloud_asset_metadata_location_longitude")
      val _collectionCloudAssetMetadataItems: ArrayMap<String, MutableList<CloudAssetMetadataItemEntity>> = ArrayMap<String, MutableList<CloudAssetMetadataItemEntity>>()
      while (_stmt.step()) {
        val _tmpKey: String = _stmt.getText(_columnIndexOfMutableRecordId)
        if (!_collectionCloudAssetMetadataItems.containsKey(_tmpKey)) {
          _collectionCloudAssetMetadataItems.put(_tmpKey, ArrayList<CloudAssetMetadataItemEntity>())
        }
      }
      _stmt.reset()
      fetchCloudAssetMetadataItems(_connection, _collectionCloudAssetMetadataItems)
      val _result: MutableList<FileSystemEntryWithCloudAssetMetadataEntity> = mutableListOf()
      while (_stmt.step()) {
        val _tmpId: Long = _stmt.getLong(_columnIndexOfId)
        val _tmpLastUpdateDateTime: String?
        if (_stmt.isNull(_columnIndexOfLastUpdateDateTime)) {
          _tmpLastUpdateDateTime = null
        } else {
          _tmpLastUpdateDateTime = _stmt.getText(_columnIndexOfLastUpdateDateTime)
        }
        val _tmpLastUpdateDateTime_1: OffsetDateTime
        val _tmp: OffsetDateTime? = __converters.toOffsetDateTime(_tmpLastUpdateDateTime)
        if (_tmp == null) {
          error("Expected NON-NULL 'java.time.OffsetDateTime', but it was NULL.")
        } else {
          _tmpLastUpdateDateTime_1 = _tmp
        }
        val _tmpMutableRecordId: String = _stmt.getText(_columnIndexOfMutableRecordId)
        val _tmpIsLocalOnly: Boolean
        val _tmp_1: Int = _stmt.getLong(_columnIndexOfIsLocalOnly).toInt()
        _tmpIsLocalOnly = _tmp_1 != 0
        val _tmpIsTrashed: Boolean
        val _tmp_2: Int = _stmt.getLong(_columnIndexOfIsTrashed).toInt()
        _tmpIsTrashed = _tmp_2 != 0
        val _tmpParentDirectoryId: Long?
        if (_stmt.isNull(_columnIndexOfParentDirectoryId)) {
          _tmpParentDirectoryId = null
        } else {
          _tmpParentDirectoryId = _stmt.getLong(_columnIndexOfParentDirectoryId)
        }
        val _tmpName: String = _stmt.getText(_columnIndexOfName)
        val _tmpParentVolumeId: Long?
        if (_stmt.isNull(_columnIndexOfParentVolumeId)) {
          _tmpParentVolumeId = null
        } else {
          _tmpParentVolumeId = _stmt.getLong(_columnIndexOfParentVolumeId)
        }
        val _tmpPath: String?
        if (_stmt.isNull(_columnIndexOfPath)) {
          _tmpPath = null
        } else {
          _tmpPath = _stmt.getText(_columnIndexOfPath)
        }
        val _tmpSizeInBytes: Long?
        if (_stmt.isNull(_columnIndexOfSizeInBytes)) {
          _tmpSizeInBytes = null
        } else {
          _tmpSizeInBytes = _stmt.getLong(_columnIndexOfSizeInBytes)
        }
        val _tmpType: FileSystemEntryType
        _tmpType = __FileSystemEntryType_stringToEnum(_stmt.getText(_columnIndexOfType))
        val _tmpCloudAssetMetadata: CloudAssetMetadata?
        if (_stmt.isNull(_columnIndexOfCloudAssetMetadataCloudAssetIdentifier) &&
            _stmt.isNull(_columnIndexOfCloudAssetMetadataFileExtension) &&
            _stmt.isNull(_columnIndexOfCloudAssetMetadataFileSize) &&
            _stmt.isNull(_columnIndexOfCloudAssetMetadataFileType) &&
            _stmt.isNull(_columnIndexOfCloudAssetMetadataCreationTimestampEpochSeconds) &&
            _stmt.isNull(_columnIndexOfCloudAssetMetadataLocationLatitude) &&
            _stmt.isNull(_columnIndexOfCloudAssetMetadataLocationLongitude)) {
          _tmpCloudAssetMetadata = null
        } else {
          _tmpCloudAssetMetadata = CloudAssetMetadata(
            _stmt.getText(_columnIndexOfCloudAssetMetadataCloudAssetIdentifier), _stmt.getText(_columnIndexOfCloudAssetMetadataFileExtension),
            _stmt.getLong(_columnIndexOfCloudAssetMetadataFileSize),
            _stmt.getText(_columnIndexOfCloudAssetMetadataFileType),
            _stmt.getDouble(_columnIndexOfCloudAssetMetadataCreationTimestampEpochSeconds),
            if (_stmt.isNull(_columnIndexOfCloudAssetMetadataLocationLatitude) &&
                _stmt.isNull(_columnIndexOfCloudAssetMetadataLocationLongitude)) {
              null
            } else {
              Location(_stmt.getDouble(_columnIndexOfCloudAssetMetadataLocationLatitude),_stmt.getDouble(_columnIndexOfCloudAssetMetadataLocationLongitude))
            })
        }
        val _tmpFileSystemEntry: FileSystemEntry = FileSystemEntry(_tmpId,_tmpLastUpdateDateTime_1,_tmpMutableRecordId,_tmpIsLocalOnly,_tmpIsTrashed,_tmpParentDirectoryId,_tmpName,_tmpParentVolumeId,_tmpPath,_tmpSizeInBytes,_tmpType,_tmpCloudAssetMetadata)
        val _tmpCloudAssetMetadataItemsKey: String = _stmt.getText(_columnIndexOfMutableRecordId)
        val _tmpCloudAssetMetadataItemsCollection: MutableList<CloudAssetMetadataItemEntity> = `_collectionCloudAssetMetadataItems`.getValue(_tmpCloudAssetMetadataItemsKey)
        val _item: FileSystemEntryWithCloudAssetMetadataEntity = FileSystemEntryWithCloudAssetMetadataEntity(_tmpFileSystemEntry,_tmpCloudAssetMetadataItemsCollection)
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Lists entries whose parent volume id equals id, with their cloud asset items, from the base
   * table and in no requested order.
   */
  public override suspend fun queryRecordById(id: Long): List<FileSystemEntryWithCloudAssetMetadataEntity> = performSuspending(__db, true, true,) { _connection ->
    val _sql: String = "SELECT * FROM file_system_entry WHERE file_system_entry_parent_volume_id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id)
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "file_system_entry_id")
      val _columnIndexOfLastUpdateDateTime: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_last_update_date_time")
      val _columnIndexOfMutableRecordId: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_mutable_record_id")
      val _columnIndexOfIsLocalOnly: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_is_local_only")
      val _columnIndexOfIsTrashed: Int = getColumnIndexOrThrow(_stmt, "file_system_entry_is_trashed")
      val _columnIndexOfParentDirectoryId: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_parent_directory_id")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "file_system_entry_name")
      val _columnIndexOfParentVolumeId: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_parent_volume_id")
      val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "file_system_entry_path")
      val _columnIndexOfSizeInBytes: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_size_in_bytes")
      val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "file_system_entry_type")
      val _columnIndexOfCloudAssetMetadataCloudAssetIdentifier: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_cloud_asset_metadata_cloud_asset_identifier")
      val _columnIndexOfCloudAssetMetadataFileExtension: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_cloud_asset_metadata_file_extension")
      val _columnIndexOfCloudAssetMetadataFileSize: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_cloud_asset_metadata_file_size")
      val _columnIndexOfCloudAssetMetadataFileType: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_cloud_asset_metadata_file_type")
      val _columnIndexOfCloudAssetMetadataCreationTimestampEpochSeconds: Int =
          getColumnIndexOrThrow(_stmt, "file_system_entry_cloud_asset_metadata_creation_date")
      val _columnIndexOfCloudAssetMetadataLocationLatitude: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_cloud_asset_metadata_location_latitude")
      val _columnIndexOfCloudAssetMetadataLocationLongitude: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_cloud_asset_metadata_location_longitude")
      val _collectionCloudAssetMetadataItems: ArrayMap<String, MutableList<CloudAssetMetadataItemEntity>> = ArrayMap<String, MutableList<CloudAssetMetadataItemEntity>>()
      while (_stmt.step()) {
        val _tmpKey: String = _stmt.getText(_columnIndexOfMutableRecordId)
        if (!_collectionCloudAssetMetadataItems.containsKey(_tmpKey)) {
          _collectionCloudAssetMetadataItems.put(_tmpKey, ArrayList<CloudAssetMetadataItemEntity>())
        }
      }
      _stmt.reset()
      fetchCloudAssetMetadataItems(_connection, _collectionCloudAssetMetadataItems)
      val _result: MutableList<FileSystemEntryWithCloudAssetMetadataEntity> = mutableListOf()
      while (_stmt.step()) {
        val _tmpId: Long = _stmt.getLong(_columnIndexOfId)
        val _tmpLastUpdateDateTime: String?
        if (_stmt.isNull(_columnIndexOfLastUpdateDateTime)) {
          _tmpLastUpdateDateTime = null
        } else {
          _tmpLastUpdateDateTime = _stmt.getText(_columnIndexOfLastUpdateDateTime)
        }
        val _tmpLastUpdateDateTime_1: OffsetDateTime
        val _tmp: OffsetDateTime? = __converters.toOffsetDateTime(_tmpLastUpdateDateTime)
        if (_tmp == null) {
          error("Expected NON-NULL 'java.time.OffsetDateTime', but it was NULL.")
        } else {
          _tmpLastUpdateDateTime_1 = _tmp
        }
        val _tmpMutableRecordId: String = _stmt.getText(_columnIndexOfMutableRecordId)
        val _tmpIsLocalOnly: Boolean
        val _tmp_1: Int = _stmt.getLong(_columnIndexOfIsLocalOnly).toInt()
        _tmpIsLocalOnly = _tmp_1 != 0
        val _tmpIsTrashed: Boolean
        val _tmp_2: Int = _stmt.getLong(_columnIndexOfIsTrashed).toInt()
        _tmpIsTrashed = _tmp_2 != 0
        val _tmpParentDirectoryId: Long?
        if (_stmt.isNull(_columnIndexOfParentDirectoryId)) {
          _tmpParentDirectoryId = null
        } else {
          _tmpParentDirectoryId = _stmt.getLong(_columnIndexOfParentDirectoryId)
        }
        val _tmpName: String = _stmt.getText(_columnIndexOfName)
        val _tmpParentVolumeId: Long?
        if (_stmt.isNull(_columnIndexOfParentVolumeId)) {
          _tmpParentVolumeId = null
        } else {
          _tmpParentVolumeId = _stmt.getLong(_columnIndexOfParentVolumeId)
        }
        val _tmpPath: String?
        if (_stmt.isNull(_columnIndexOfPath)) {
          _tmpPath = null
        } else {
          _tmpPath = _stmt.getText(_columnIndexOfPath)
        }
        val _tmpSizeInBytes: Long?
        if (_stmt.isNull(_columnIndexOfSizeInBytes)) {
          _tmpSizeInBytes = null
        } else {
          _tmpSizeInBytes = _stmt.getLong(_columnIndexOfSizeInBytes)
        }
        val _tmpType: FileSystemEntryType
        _tmpType = __FileSystemEntryType_stringToEnum(_stmt.getText(_columnIndexOfType))
        val _tmpCloudAssetMetadata: CloudAssetMetadata?
        if (_stmt.isNull(_columnIndexOfCloudAssetMetadataCloudAssetIdentifier) &&
            _stmt.isNull(_columnIndexOfCloudAssetMetadataFileExtension) &&
            _stmt.isNull(_columnIndexOfCloudAssetMetadataFileSize) &&
            _stmt.isNull(_columnIndexOfCloudAssetMetadataFileType) &&
            _stmt.isNull(_columnIndexOfCloudAssetMetadataCreationTimestampEpochSeconds) &&
            _stmt.isNull(_columnIndexOfCloudAssetMetadataLocationLatitude) &&
            _stmt.isNull(_columnIndexOfCloudAssetMetadataLocationLongitude)) {
          _tmpCloudAssetMetadata = null
        } else {
          _tmpCloudAssetMetadata = CloudAssetMetadata(
            _stmt.getText(_columnIndexOfCloudAssetMetadataCloudAssetIdentifier), _stmt.getText(_columnIndexOfCloudAssetMetadataFileExtension),
            _stmt.getLong(_columnIndexOfCloudAssetMetadataFileSize),
            _stmt.getText(_columnIndexOfCloudAssetMetadataFileType),
            _stmt.getDouble(_columnIndexOfCloudAssetMetadataCreationTimestampEpochSeconds),
            if (_stmt.isNull(_columnIndexOfCloudAssetMetadataLocationLatitude) &&
                _stmt.isNull(_columnIndexOfCloudAssetMetadataLocationLongitude)) {
              null
            } else {
              Location(_stmt.getDouble(_columnIndexOfCloudAssetMetadataLocationLatitude),_stmt.getDouble(_columnIndexOfCloudAssetMetadataLocationLongitude))
            })
        }
        val _tmpFileSystemEntry: FileSystemEntry = FileSystemEntry(_tmpId,_tmpLastUpdateDateTime_1,_tmpMutableRecordId,_tmpIsLocalOnly,_tmpIsTrashed,_tmpParentDirectoryId,_tmpName,_tmpParentVolumeId,_tmpPath,_tmpSizeInBytes,_tmpType,_tmpCloudAssetMetadata)
        val _tmpCloudAssetMetadataItemsKey: String = _stmt.getText(_columnIndexOfMutableRecordId)
        val _tmpCloudAssetMetadataItemsCollection: MutableList<CloudAssetMetadataItemEntity> = `_collectionCloudAssetMetadataItems`.getValue(_tmpCloudAssetMetadataItemsKey)
        val _item: FileSystemEntryWithCloudAssetMetadataEntity = FileSystemEntryWithCloudAssetMetadataEntity(_tmpFileSystemEntry,_tmpCloudAssetMetadataItemsCollection)
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Returns every entry whose is_trashed flag is 1, each with its cloud asset items; there are no
   * parameters. Rows with is_trashed stored as another non-zero value are not matched by this
   * equality, even though they would read back as trashed.
   */
  public override suspend fun queryAllRecords(): List<FileSystemEntryWithCloudAssetMetadataEntity> = performSuspending(__db, true, true,) { _connection ->
    val _sql: String = "SELECT * FROM file_system_entry WHERE file_system_entry_is_trashed = 1"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // No binding step precedes the column lookups because the SQL has no placeholders.
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "file_system_entry_id")
      val _columnIndexOfLastUpdateDateTime: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_last_update_date_time")
      val _columnIndexOfMutableRecordId: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_mutable_record_id")
      val _columnIndexOfIsLocalOnly: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_is_local_only")
      val _columnIndexOfIsTrashed: Int = getColumnIndexOrThrow(_stmt, "file_system_entry_is_trashed")
      val _columnIndexOfParentDirectoryId: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_parent_directory_id")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "file_system_entry_name")
      val _columnIndexOfParentVolumeId: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_parent_volume_id")
      val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "file_system_entry_path")
      val _columnIndexOfSizeInBytes: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_size_in_bytes")
      val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "file_system_entry_type")
      val _columnIndexOfCloudAssetMetadataCloudAssetIdentifier: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_cloud_asset_metadata_cloud_asset_identifier")
      val _columnIndexOfCloudAssetMetadataFileExtension: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_cloud_asset_metadata_file_extension")
      val _columnIndexOfCloudAssetMetadataFileSize: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_cloud_asset_metadata_file_size")
      val _columnIndexOfCloudAssetMetadataFileType: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_cloud_asset_metadata_file_type")
      val _columnIndexOfCloudAssetMetadataCreationTimestampEpochSeconds: Int =
          getColumnIndexOrThrow(_stmt, "file_system_entry_cloud_asset_metadata_creation_date")
      val _columnIndexOfCloudAssetMetadataLocationLatitude: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_cloud_asset_metadata_location_latitude")
      val _columnIndexOfCloudAssetMetadataLocationLongitude: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_cloud_asset_metadata_location_longitude")
      val _collectionCloudAssetMetadataItems: ArrayMap<String, MutableList<CloudAssetMetadataItemEntity>> = ArrayMap<String, MutableList<CloudAssetMetadataItemEntity>>()
      while (_stmt.step()) {
        val _tmpKey: String = _stmt.getText(_columnIndexOfMutableRecordId)
        if (!_collectionCloudAssetMetadataItems.containsKey(_tmpKey)) {
          _collectionCloudAssetMetadataItems.put(_tmpKey, ArrayList<CloudAssetMetadataItemEntity>())
        }
      }
      _stmt.reset()
      fetchCloudAssetMetadataItems(_connection, _collectionCloudAssetMetadataItems)
      val _result: MutableList<FileSystemEntryWithCloudAssetMetadataEntity> = mutableListOf()
      while (_stmt.step()) {
        val _tmpId: Long = _stmt.getLong(_columnIndexOfId)
        val _tmpLastUpdateDateTime: String?
        if (_stmt.isNull(_columnIndexOfLastUpdateDateTime)) {
          _tmpLastUpdateDateTime = null
        } else {
          _tmpLastUpdateDateTime = _stmt.getText(_columnIndexOfLastUpdateDateTime)
        }
        val _tmpLastUpdateDateTime_1: OffsetDateTime
        val _tmp: OffsetDateTime? = __converters.toOffsetDateTime(_tmpLastUpdateDateTime)
        if (_tmp == null) {
          error("Expected NON-NULL 'java.time.OffsetDateTime', but it was NULL.")
        } else {
          _tmpLastUpdateDateTime_1 = _tmp
        }
        val _tmpMutableRecordId: String = _stmt.getText(_columnIndexOfMutableRecordId)
        val _tmpIsLocalOnly: Boolean
        val _tmp_1: Int = _stmt.getLong(_columnIndexOfIsLocalOnly).toInt()
        _tmpIsLocalOnly = _tmp_1 != 0
        val _tmpIsTrashed: Boolean
        val _tmp_2: Int = _stmt.getLong(_columnIndexOfIsTrashed).toInt()
        _tmpIsTrashed = _tmp_2 != 0
        val _tmpParentDirectoryId: Long?
        if (_stmt.isNull(_columnIndexOfParentDirectoryId)) {
          _tmpParentDirectoryId = null
        } else {
          _tmpParentDirectoryId = _stmt.getLong(_columnIndexOfParentDirectoryId)
        }
        val _tmpName: String = _stmt.getText(_columnIndexOfName)
        val _tmpParentVolumeId: Long?
        if (_stmt.isNull(_columnIndexOfParentVolumeId)) {
          _tmpParentVolumeId = null
        } else {
          _tmpParentVolumeId = _stmt.getLong(_columnIndexOfParentVolumeId)
        }
        val _tmpPath: String?
        if (_stmt.isNull(_columnIndexOfPath)) {
          _tmpPath = null
        } else {
          _tmpPath = _stmt.getText(_columnIndexOfPath)
        }
        val _tmpSizeInBytes: Long?
        if (_stmt.isNull(_columnIndexOfSizeInBytes)) {
          _tmpSizeInBytes = null
        } else {
          _tmpSizeInBytes = _stmt.getLong(_columnIndexOfSizeInBytes)
        }
        val _tmpType: FileSystemEntryType
        _tmpType = __FileSystemEntryType_stringToEnum(_stmt.getText(_columnIndexOfType))
        val _tmpCloudAssetMetadata: CloudAssetMetadata?
        if (_stmt.isNull(_columnIndexOfCloudAssetMetadataCloudAssetIdentifier) &&
            _stmt.isNull(_columnIndexOfCloudAssetMetadataFileExtension) &&
            _stmt.isNull(_columnIndexOfCloudAssetMetadataFileSize) &&
            _stmt.isNull(_columnIndexOfCloudAssetMetadataFileType) &&
            _stmt.isNull(_columnIndexOfCloudAssetMetadataCreationTimestampEpochSeconds) &&
            _stmt.isNull(_columnIndexOfCloudAssetMetadataLocationLatitude) &&
            _stmt.isNull(_columnIndexOfCloudAssetMetadataLocationLongitude)) {
          _tmpCloudAssetMetadata = null
        } else {
          _tmpCloudAssetMetadata = CloudAssetMetadata(
            _stmt.getText(_columnIndexOfCloudAssetMetadataCloudAssetIdentifier), _stmt.getText(_columnIndexOfCloudAssetMetadataFileExtension),
            _stmt.getLong(_columnIndexOfCloudAssetMetadataFileSize),
            _stmt.getText(_columnIndexOfCloudAssetMetadataFileType),
            _stmt.getDouble(_columnIndexOfCloudAssetMetadataCreationTimestampEpochSeconds),
            if (_stmt.isNull(_columnIndexOfCloudAssetMetadataLocationLatitude) &&
                _stmt.isNull(_columnIndexOfCloudAssetMetadataLocationLongitude)) {
              null
            } else {
              Location(_stmt.getDouble(_columnIndexOfCloudAssetMetadataLocationLatitude),_stmt.getDouble(_columnIndexOfCloudAssetMetadataLocationLongitude))
            })
        }
        val _tmpFileSystemEntry: FileSystemEntry = FileSystemEntry(_tmpId,_tmpLastUpdateDateTime_1,_tmpMutableRecordId,_tmpIsLocalOnly,_tmpIsTrashed,_tmpParentDirectoryId,_tmpName,_tmpParentVolumeId,_tmpPath,_tmpSizeInBytes,_tmpType,_tmpCloudAssetMetadata)
        val _tmpCloudAssetMetadataItemsKey: String = _stmt.getText(_columnIndexOfMutableRecordId)
        val _tmpCloudAssetMetadataItemsCollection: MutableList<CloudAssetMetadataItemEntity> = `_collectionCloudAssetMetadataItems`.getValue(_tmpCloudAssetMetadataItemsKey)
        val _item: FileSystemEntryWithCloudAssetMetadataEntity = FileSystemEntryWithCloudAssetMetadataEntity(_tmpFileSystemEntry,_tmpCloudAssetMetadataItemsCollection)
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Streams every row of trash_and_all_detail, each wrapped in ItemWrapper, and emits again when
   * that view or cloud_asset_metadata_item is invalidated. The row order is whatever the view
   * yields, since no ORDER BY is applied.
   */
  public override fun streamAll(): Flow<List<ItemWrapper>> {
    // The outer SELECT names the same twenty-six columns in the same order as the listing queries,
    // so the fixed indices below follow the same layout even though the source is a different
    // view.
    val _sql: String = "SELECT `file_system_entry_id`, `file_system_entry_last_update_date_time`, `file_system_entry_mutable_record_id`, `file_system_entry_is_local_only`, `file_system_entry_is_trashed`, `file_system_entry_parent_directory_id`, `file_system_entry_name`, `file_system_entry_parent_volume_id`, `file_system_entry_path`, `file_system_entry_size_in_bytes`, `file_system_entry_type`, `file_system_entry_cloud_asset_metadata_cloud_asset_identifier`, `file_system_entry_cloud_asset_metadata_file_extension`, `file_system_entry_cloud_asset_metadata_file_size`, `file_system_entry_cloud_asset_metadata_file_type`, `file_system_entry_cloud_asset_metadata_creation_date`, `file_system_entry_cloud_asset_metadata_location_latitude`, `file_system_entry_cloud_asset_metadata_location_longitude`, `background_work_mutable_record_id`, `background_work_status`, `background_work_type`, `thumbnail_id`, `thumbnail_file_system_entry_mutable_record_id`, `thumbnail_last_update_date_time`, `thumbnail_content_id`, `thumbnail_path` FROM (SELECT * FROM trash_and_all_detail)"
    // The watched table set names trash_and_all_detail instead of
    // file_system_entry_and_all_detail, so this flow is refreshed by changes to that view and to
    // cloud asset items.
    return createFlow(__db, true, arrayOf("cloud_asset_metadata_item", "trash_and_all_detail"),) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfFileSystemEntryId: Int = 0
        val _columnIndexOfLastUpdateDateTime: Int = 1
        val _columnIndexOfMutableRecordId: Int = 2
        val _columnIndexOfIsLocalOnly: Int = 3
        val _columnIndexOfIsTrashed: Int = 4
        val _columnIndexOfParentDirectoryId: Int = 5
        val _columnIndexOfName: Int = 6
        val _columnIndexOfParentVolumeId: Int = 7
        val _columnIndexOfPath: Int = 8
        val _columnIndexOfSizeInBytes: Int = 9
        val _columnIndexOfType: Int = 10
        val _columnIndexOfCloudAssetMetadataCloudAssetIdentifier: Int = 11
        val _columnIndexOfCloudAssetMetadataFileExtension: Int = 12
        val _columnIndexOfCloudAssetMetadataFileSize: Int = 13
        val _columnIndexOfCloudAssetMetadataFileType: Int = 14
        val _columnIndexOfCloudAssetMetadataCreationTimestampEpochSeconds: Int = 15
        val _columnIndexOfCloudAssetMetadataLocationLatitude: Int = 16
        val _columnIndexOfCloudAssetMetadataLocationLongitude: Int = 17
        val _columnIndexOfBackgroundWorkMutableRecordId: Int = 18
        val _columnIndexOfBackgroundWorkStatus: Int = 19
        val _columnIndexOfBackgroundWorkType: Int = 20
        val _columnIndexOfEntryContextId: Int = 21
        val _columnIndexOfEntryContextPartitionId: Int = 22
        val _columnIndexOfEntryContextCreationDateTime: Int = 23
        val _columnIndexOfEntryContextContextId: Int = 24
        val _columnIndexOfEntryContextData: Int = 25
        val _collectionCloudAssetMetadataItems: ArrayMap<String, MutableList<CloudAssetMetadataItemEntity>> = ArrayMap<String, MutableList<CloudAssetMetadataItemEntity>>()
        while (_stmt.step()) {
          val _tmpKey: String = _stmt.getText(_columnIndexOfMutableRecordId)
          if (!_collectionCloudAssetMetadataItems.containsKey(_tmpKey)) {
            _collectionCloudAssetMetadataItems.put(_tmpKey, ArrayList<CloudAssetMetadataItemEntity>())
          }
        }
        _stmt.reset()
        fetchCloudAssetMetadataItems(_connection, _collectionCloudAssetMetadataItems)
        val _result: MutableList<ItemWrapper> = mutableListOf()
        while (_stmt.step()) {
          val _tmpId: Long = _stmt.getLong(_columnIndexOfFileSystemEntryId)
          val _tmpLastUpdateDateTime: String?
          if (_stmt.isNull(_columnIndexOfLastUpdateDateTime)) {
            _tmpLastUpdateDateTime = null
          } else {
            _tmpLastUpdateDateTime = _stmt.getText(_columnIndexOfLastUpdateDateTime)
          }
          val _tmpLastUpdateDateTime_1: OffsetDateTime
          val _tmp: OffsetDateTime? = __converters.toOffsetDateTime(_tmpLastUpdateDateTime)
          if (_tmp == null) {
            error("Expected NON-NULL 'java.time.OffsetDateTime', but it was NULL.")
          } else {
            _tmpLastUpdateDateTime_1 = _tmp
          }
          val _tmpMutableRecordId: String = _stmt.getText(_columnIndexOfMutableRecordId)
          val _tmpIsLocalOnly: Boolean
          val _tmp_1: Int = _stmt.getLong(_columnIndexOfIsLocalOnly).toInt()
          _tmpIsLocalOnly = _tmp_1 != 0
          val _tmpIsTrashed: Boolean
          val _tmp_2: Int = _stmt.getLong(_columnIndexOfIsTrashed).toInt()
          _tmpIsTrashed = _tmp_2 != 0
          val _tmpParentDirectoryId: Long?
          if (_stmt.isNull(_columnIndexOfParentDirectoryId)) {
            _tmpParentDirectoryId = null
          } else {
            _tmpParentDirectoryId = _stmt.getLong(_columnIndexOfParentDirectoryId)
          }
          val _tmpName: String = _stmt.getText(_columnIndexOfName)
          val _tmpParentVolumeId: Long?
          if (_stmt.isNull(_columnIndexOfParentVolumeId)) {
            _tmpParentVolumeId = null
          } else {
            _tmpParentVolumeId = _stmt.getLong(_columnIndexOfParentVolumeId)
          }
          val _tmpPath: String?
          if (_stmt.isNull(_columnIndexOfPath)) {
            _tmpPath = null
          } else {
            _tmpPath = _stmt.getText(_columnIndexOfPath)
          }
          val _tmpSizeInBytes: Long?
          if (_stmt.isNull(_columnIndexOfSizeInBytes)) {
            _tmpSizeInBytes = null
          } else {
            _tmpSizeInBytes = _stmt.getLong(_columnIndexOfSizeInBytes)
          }
          val _tmpType: FileSystemEntryType
          _tmpType = __FileSystemEntryType_stringToEnum(_stmt.getText(_columnIndexOfType))
          val _tmpCloudAssetMetadata: CloudAssetMetadata?
          if (_stmt.isNull(_columnIndexOfCloudAssetMetadataCloudAssetIdentifier) &&
              _stmt.isNull(_columnIndexOfCloudAssetMetadataFileExtension) &&
              _stmt.isNull(_columnIndexOfCloudAssetMetadataFileSize) &&
              _stmt.isNull(_columnIndexOfCloudAssetMetadataFileType) &&
              _stmt.isNull(_columnIndexOfCloudAssetMetadataCreationTimestampEpochSeconds) &&
              _stmt.isNull(_columnIndexOfCloudAssetMetadataLocationLatitude) &&
              _stmt.isNull(_columnIndexOfCloudAssetMetadataLocationLongitude)) {
            _tmpCloudAssetMetadata = null
          } else {
            _tmpCloudAssetMetadata = CloudAssetMetadata(
              _stmt.getText(_columnIndexOfCloudAssetMetadataCloudAssetIdentifier),
                  _stmt.getText(_columnIndexOfCloudAssetMetadataFileExtension),
                  _stmt.getLong(_columnIndexOfCloudAssetMetadataFileSize),
                  _stmt.getText(_columnIndexOfCloudAssetMetadataFileType),
                  _stmt.getDouble(_columnIndexOfCloudAssetMetadataCreationTimestampEpochSeconds),
                  if (_stmt.isNull(_columnIndexOfCloudAssetMetadataLocationLatitude) &&
                      _stmt.isNull(_columnIndexOfCloudAssetMetadataLocationLongitude)) {
                    null
                  } else {
                    Location(_stmt.getDouble(_columnIndexOfCloudAssetMetadataLocationLatitude),_stmt.getDouble(_columnIndexOfCloudAssetMetadataLocationLongitude))
                  })
          }
          val _tmpFileSystemEntry: FileSystemEntry = FileSystemEntry(_tmpId,_tmpLastUpdateDateTime_1,_tmpMutableRecordId,_tmpIsLocalOnly,_tmpIsTrashed,_tmpParentDirectoryId,_tmpName,_tmpParentVolumeId,_tmpPath,_tmpSizeInBytes,_tmpType,_tmpCloudAssetMetadata)
          val _tmpCloudAssetMetadataItemsKey: String = _stmt.getText(_columnIndexOfMutableRecordId)
          val _tmpCloudAssetMetadataItemsCollection: MutableList<CloudAssetMetadataItemEntity> = `_collectionCloudAssetMetadataItems`.getValue(_tmpCloudAssetMetadataItemsKey)
          val _tmpFileSystemEntryWithCloudAssetMetadata: FileSystemEntryWithCloudAssetMetadataEntity = FileSystemEntryWithCloudAssetMetadataEntity(_tmpFileSystemEntry,_tmpCloudAssetMetadataItemsCollection)
          val _tmpBackgroundWorkEntity: BackgroundWorkEntity?
          if (_stmt.isNull(_columnIndexOfBackgroundWorkMutableRecordId) &&
              _stmt.isNull(_columnIndexOfBackgroundWorkStatus) &&
              _stmt.isNull(_columnIndexOfBackgroundWorkType)) {
            _tmpBackgroundWorkEntity = null
          } else {
            val _tmpMutableRecordId_1: String
            _tmpMutableRecordId_1 = _stmt.getText(_columnIndexOfBackgroundWorkMutableRecordId)
            val _tmpStatus: BackgroundWorkStatus
            _tmpStatus = __BackgroundWorkStatus_stringToEnum(_stmt.getText(_columnIndexOfBackgroundWorkStatus))
            val _tmpType_1: BackgroundWorkType
            _tmpType_1 = __BackgroundWorkType_stringToEnum(_stmt.getText(_columnIndexOfBackgroundWorkType))
            _tmpBackgroundWorkEntity = BackgroundWorkEntity(_tmpMutableRecordId_1,_tmpStatus,_tmpType_1)
          }
          val _tmpThumbnail: EntryContext?
          if (_stmt.isNull(_columnIndexOfEntryContextId) &&
              _stmt.isNull(_columnIndexOfEntryContextPartitionId) &&
              _stmt.isNull(_columnIndexOfEntryContextCreationDateTime) &&
              _stmt.isNull(_columnIndexOfEntryContextContextId) &&
              _stmt.isNull(_columnIndexOfEntryContextData)) {
            _tmpThumbnail = null
          } else {
            val _tmpId_1: Long = _stmt.getLong(_columnIndexOfEntryContextId)
            val _tmpPartitionId: String
            _tmpPartitionId = _stmt.getText(_columnIndexOfEntryContextPartitionId)
            val _tmpCreationDateTime: String?
            if (_stmt.isNull(_columnIndexOfEntryContextCreationDateTime)) {
              _tmpCreationDateTime = null
            } else {
              _tmpCreationDateTime = _stmt.getText(_columnIndexOfEntryContextCreationDateTime)
            }
            val _tmpCreationDateTime_1: OffsetDateTime
            val _tmp_3: OffsetDateTime? = __converters.toOffsetDateTime(_tmpCreationDateTime)
            if (_tmp_3 == null) {
              error("Expected NON-NULL 'java.time.OffsetDateTime', but it was NULL.")
            } else {
              _tmpCreationDateTime_1 = _tmp_3
            }
            val _tmpContextId: String?
            if (_stmt.isNull(_columnIndexOfEntryContextContextId)) {
              _tmpContextId = null
            } else {
              _tmpContextId = _stmt.getText(_columnIndexOfEntryContextContextId)
            }
            val _tmpData: String
            _tmpData = _stmt.getText(_columnIndexOfEntryContextData)
            _tmpThumbnail = EntryContext(_tmpId_1,_tmpPartitionId,_tmpCreationDateTime_1,_tmpContextId,_tmpData)
          }
          val _tmpFileSystemEntryAndAllDetailView: FileSystemEntryAndAllDetailView = FileSystemEntryAndAllDetailView(_tmpFileSystemEntryWithCloudAssetMetadata,_tmpBackgroundWorkEntity,_tmpThumbnail)
          // Each detail row is wrapped in ItemWrapper; the wrapper gets the full
          // FileSystemEntryAndAllDetailView including background work and thumbnail.
          val _item_1: ItemWrapper = ItemWrapper(_tmpFileSystemEntryAndAllDetailView)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets the local-only flag on the entry with the given mutable record id; runs as a write inside
   * a transaction. A mutable record id that matches no row changes nothing and raises no error.
   */
  public override suspend fun updateLocalOnly(mutableRecordId: String, isLocalOnly: Boolean) {
    return performSuspending(__db, false, true,) { _connection ->
      val _sql: String = "UPDATE file_system_entry SET file_system_entry_is_local_only = ? WHERE file_system_entry_mutable_record_id = ?"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The flag is stored as 1 or 0, matching the encoding the insert and update adapters use.
        val _tmp: Int = if (isLocalOnly) 1 else 0
        _stmt.bindLong(_argIndex, _tmp.toLong())
        // The argument index is set explicitly to 2 because the second placeholder is the WHERE
        // value.
        _argIndex = 2
        _stmt.bindText(_argIndex, mutableRecordId)
        // A single step executes the UPDATE; the number of changed rows is not read.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Writes text into file_system_entry_name for the entry with the given mutable record id. A
   * renamed entry moves in the sorted listings, since the name feeds both the numeric cast and the
   * text sort key.
   */
  public override suspend fun updateText(mutableRecordId: String, text: String) {
    return performSuspending(__db, false, true,) { _connection ->
      val _sql: String = "UPDATE file_system_entry SET file_system_entry_name = ? WHERE file_system_entry_mutable_record_id =?"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, text)
        _argIndex = 2
        _stmt.bindText(_argIndex, mutableRecordId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Writes the path argument into file_system_entry_path for the matching mutable record id; the
   * parameter cannot be null here, so this call cannot clear the path back to NULL.
   */
  public override suspend fun updateLabel(mutableRecordId: String, path: String) {
    return performSuspending(__db, false, true,) { _connection ->
      val _sql: String = "UPDATE file_system_entry SET file_system_entry_path = ? WHERE file_system_entry_mutable_record_id = ?"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, path)
        _argIndex = 2
        _stmt.bindText(_argIndex, mutableRecordId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Writes size into file_system_entry_size_in_bytes for the matching mutable record id; like the
   * other single-column updates, a missing row is silently ignored.
   */
  public override suspend fun updateValue(mutableRecordId: String, size: Long) {
    return performSuspending(__db, false, true,) { _connection ->
      val _sql: String = "UPDATE file_system_entry SET file_system_entry_size_in_bytes = ? WHERE file_system_entry_mutable_record_id = ?"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, size)
        _argIndex = 2
        _stmt.bindText(_argIndex, mutableRecordId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Inserts one entry through the insert adapter and returns the row id assigned to it; an id of 0
   * on the entity is sent as NULL by the SQL's nullif.
   */
  public suspend fun insertEntry(entity: FileSystemEntry): Long = performSuspending(__db, false, true,) { _connection ->
    __insertionAdapterOfFileSystemEntry.insertAndReturnId(_connection, entity)
  }

  /**
   * Deletes every entry whose numeric row id is in ids. The SQL text with one placeholder per id
   * is built before entering the database call, and the ids are bound in list order inside it. An
   * empty list gives IN () and deletes nothing.
   */
  public override suspend fun deleteByIds(ids: List<Long>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM file_system_entry WHERE file_system_entry_id IN (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true,) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: Long in ids) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        // One step runs the DELETE; rows in cloud_asset_metadata_item that point at the removed
        // entries are not touched by this statement itself.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes every entry whose mutable record id appears in remoteIds; despite the name it operates
   * on file_system_entry rows. An empty list matches nothing.
   */
  public override suspend fun deleteUsersByRemoteIds(remoteIds: List<String>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM file_system_entry WHERE file_system_entry_mutable_record_id IN (")
    val _inputSize: Int = remoteIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true,) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: String in remoteIds) {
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
   * Returns mutable record id to row id for the entries whose numeric id is in ids, reading in a
   * single pass without a transaction. Ids with no row are simply absent from the map.
   */
  public override suspend fun getUsersByIds(ids: List<Long>): Map<String, Long> =
      performSuspending(__db, true, false,) { _connection ->
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM file_system_entry WHERE file_system_entry_id IN (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      for (_item: Long in ids) {
        _stmt.bindLong(_argIndex, _item)
        _argIndex++
      }
      val _columnIndexOfMutableRecordId: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_mutable_record_id")
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "file_system_entry_id")
      val _result: MutableMap<String, Long> = mutableMapOf<String, Long>()
      while (_stmt.step()) {
        val _tmpKey: String
        _tmpKey = _stmt.getText(_columnIndexOfMutableRecordId)
        val _tmpValue: Long
        if (_stmt.isNull(_columnIndexOfId)) {
          error("The column(s) of the map value object of type 'Long' are NULL but the map's value type argument expect it to be NON-NULL")
        } else {
          _tmpValue = _stmt.getLong(_columnIndexOfId)
        }
        // A duplicate mutable record id keeps the first id read, as in queryByRowId.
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
   * Builds the mutable record id to row id map for the whole table in one pass; the map grows with
   * the table, since no filter or limit is applied.
   */
  public override suspend fun getAllUsers(): Map<String, Long> = performSuspending(__db, true, false,) { _connection ->
    val _sql: String = "SELECT * FROM file_system_entry"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      val _columnIndexOfMutableRecordId: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_mutable_record_id")
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "file_system_entry_id")
      val _result: MutableMap<String, Long> = mutableMapOf<String, Long>()
      while (_stmt.step()) {
        val _tmpKey: String
        _tmpKey = _stmt.getText(_columnIndexOfMutableRecordId)
        val _tmpValue: Long
        if (_stmt.isNull(_columnIndexOfId)) {
          error("The column(s) of the map value object of type 'Long' are NULL but the map's value type argument expect it to be NON-NULL")
        } else {
          _tmpValue = _stmt.getLong(_columnIndexOfId)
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
   * Looks up row ids for the given mutable record ids, returning only those that exist; an empty
   * remoteIds list gives an empty map.
   */
  public override suspend fun getUsersByRemoteIds(remoteIds: List<String>): Map<String, Long> =
      performSuspending(__db, true, false,) { _connection ->
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM file_system_entry WHERE file_system_entry_mutable_record_id IN (")
    val _inputSize: Int = remoteIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      for (_item: String in remoteIds) {
        _stmt.bindText(_argIndex, _item)
        _argIndex++
      }
      val _columnIndexOfMutableRecordId: Int = getColumnIndexOrThrow(_stmt,
          "file_system_entry_mutable_record_id")
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "file_system_entry_id")
      val _result: MutableMap<String, Long> = mutableMapOf<String, Long>()
      while (_stmt.step()) {
        val _tmpKey: String
        _tmpKey = _stmt.getText(_columnIndexOfMutableRecordId)
        val _tmpValue: Long
        if (_stmt.isNull(_columnIndexOfId)) {
          error("The column(s) of the map value object of type 'Long' are NULL but the map's value type argument expect it to be NON-NULL")
        } else {
          _tmpValue = _stmt.getLong(_columnIndexOfId)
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
   * Rewrites the whole row matching entity.id through the update adapter inside a write
   * transaction; an entity whose id has no row changes nothing.
   */
  public suspend fun updateEntry(entity: FileSystemEntry) {
    return performSuspending(__db, false, true,) { _connection ->
      __updateAdapterOfFileSystemEntry.handle(_connection, entity)
    }
  }

  /**
   * Accepts any Entity but casts it to FileSystemEntry, so passing another Entity subtype throws
   * ClassCastException before any SQL runs.
   */
  public override suspend fun insert(folder: Entity): Long = insertEntry(folder as FileSystemEntry)

  /**
   * Same cast rule as insert: only a FileSystemEntry reaches updateEntry, any other Entity throws
   * ClassCastException.
   */
  public override suspend fun update(folder: Entity) {
    return updateEntry(folder as FileSystemEntry)
  }

  /**
   * Deletes local-only entries that have a cloud asset identifier and whose mutable record id is
   * not in remoteIds, keeping the ones listed. With an empty set the list becomes NOT IN (), which
   * SQLite treats as true for every row, so all local-only entries with an identifier are deleted,
   * the same rows clearAll removes.
   */
  public override suspend fun deleteIds(remoteIds: Set<String>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    // The newlines and indentation appended here only format the SQL text; they do not change what
    // the statement matches.
    _stringBuilder.append("\n")
    _stringBuilder.append("        DELETE FROM file_system_entry ")
    _stringBuilder.append("\n")
    _stringBuilder.append("        WHERE file_system_entry_is_local_only = 1 ")
    _stringBuilder.append("\n")
    // The placeholder count comes from remoteIds.size, and the loop below binds the set in its
    // iteration order to exactly that many slots.
    _stringBuilder.append("            AND file_system_entry_mutable_record_id NOT IN (")
    val _inputSize: Int = remoteIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    // Entries without a cloud asset identifier are never deleted by this statement, even when they
    // are local-only and not in the set.
    _stringBuilder.append("            AND file_system_entry_cloud_asset_metadata_cloud_asset_identifier IS NOT NULL")
    _stringBuilder.append("\n")
    _stringBuilder.append("        ")
    val _sql: String = _stringBuilder.toString()
    // The SQL string is finished before entering performSuspending, so only binding and execution
    // happen inside the write transaction.
    return performSuspending(__db, false, true,) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: String in remoteIds) {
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
   * Deletes every entry that is local-only and has a non-NULL cloud asset identifier in one
   * statement; other entries are left in place.
   */
  public override suspend fun clearAll() {
    return performSuspending(__db, false, true,) { _connection ->
      val _sql: String = "DELETE FROM file_system_entry WHERE file_system_entry_is_local_only = 1 AND file_system_entry_cloud_asset_metadata_cloud_asset_identifier IS NOT NULL"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Maps the entry type to the exact text stored in file_system_entry_type; the when is
   * exhaustive, so adding an enum constant requires a new branch here and in the reverse mapping
   * below.
   */
  private fun __FileSystemEntryType_enumToString(_value: FileSystemEntryType): String = when (_value) {
      FileSystemEntryType.FILE -> "FILE"
      FileSystemEntryType.DIRECTORY -> "DIRECTORY"
  }

  /**
   * Reverse of the mapping above; matching is exact and case-sensitive, so file or any unknown
   * text throws IllegalArgumentException with the offending value in its message.
   */
  private fun __FileSystemEntryType_stringToEnum(_value: String): FileSystemEntryType = when (_value) {
      "FILE" -> FileSystemEntryType.FILE
      "DIRECTORY" -> FileSystemEntryType.DIRECTORY
      else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
  }

  /**
   * Maps stored background work status text to the enum, accepting only the six listed names; any
   * other text, including a different letter case, throws IllegalArgumentException and aborts the
   * surrounding read.
   */
  private fun __BackgroundWorkStatus_stringToEnum(_value: String): BackgroundWorkStatus = when (_value) {
      "FAILURE_NOT_FOUND" -> BackgroundWorkStatus.FAILURE_NOT_FOUND
      "FAILURE_UNREACHABLE" -> BackgroundWorkStatus.FAILURE_UNREACHABLE
      "SUCCESS" -> BackgroundWorkStatus.SUCCESS
      "FAILURE" -> BackgroundWorkStatus.FAILURE
      "FAILURE_NOT_ENOUGH_PEERS" -> BackgroundWorkStatus.FAILURE_NOT_ENOUGH_PEERS
      "FAILURE_DISSEMINATION_ONGOING" -> BackgroundWorkStatus.FAILURE_DISSEMINATION_ONGOING
      else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
  }

  /**
   * Accepts only FILE_DOWNLOAD and FILE_UPLOAD; other text in background_work_type throws
   * IllegalArgumentException.
   */
  private fun __BackgroundWorkType_stringToEnum(_value: String): BackgroundWorkType = when (_value) {
      "FILE_DOWNLOAD" -> BackgroundWorkType.FILE_DOWNLOAD
      "FILE_UPLOAD" -> BackgroundWorkType.FILE_UPLOAD
      else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
  }

  public companion object {
    /**
     * Returns an empty list because the converters this class needs are created inside it rather
     * than supplied from outside.
     */
    public fun getRequiredConverters(): List<kotlin.reflect.KClass<*>> = emptyList()
  }
}
