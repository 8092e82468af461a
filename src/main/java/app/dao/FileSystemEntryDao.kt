/*
 * Maps rows of the file_system_entry table, the file_system_entry_filtered view, the volume table
 * and the cloud_asset_metadata_item table into entity objects, and exposes each query as a Room
 * Flow. The Flow re-runs the query whenever one of its listed tables changes. The entry queries
 * run in two passes over one statement. The first pass collects each row's mutable record id as a
 * key with an empty list. fetchCloudAssetMetadataItems then fills those lists with a single
 * batched IN query, and the second pass maps the rows and attaches the lists by key. Stored enum
 * names go through string converters that throw on unknown text, and one shared Converters
 * instance turns stored date-time text into OffsetDateTime.
 */
package app.dao

import androidx.collection.ArrayMap
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.recursiveFetchArrayMap
import androidx.sqlite.SQLiteConnection
import app.db.Converters
import app.filesystem3.BackgroundWorkEntity
import app.filesystem3.ChildRecord
import app.filesystem3.CloudAssetMetadata
import app.filesystem3.CloudAssetMetadataItemEntity
import app.filesystem3.FileSystemEntry
import app.filesystem3.FileSystemEntryAndAllDetailView
import app.filesystem3.FileSystemEntryWithCloudAssetMetadataEntity
import app.filesystem3.EntryContext
import app.filesystem3.VolumeEntity
import kotlinx.coroutines.flow.Flow

/**
 * Implements the flows declared by FileSystemFlows; __db is passed to every createFlow call, which
 * supplies the connection that each mapping lambda receives.
 */
class FileSystemEntryDao(private val __db: RoomDatabase) : FileSystemFlows() {

    /**
     * One converter is shared by all mapping lambdas; each caller treats a null result from
     * toOffsetDateTime as an unusable row and throws, so the emission fails instead of the row
     * being skipped.
     */
    private val dateTimeConverter = Converters()

    companion object {
        // Reports no required types; the returned list is always empty.
        fun requiredTypes(): List<kotlin.reflect.KClass<*>> = emptyList()
    }

    /**
     * Emits the entry with the given id together with its metadata items, or null when no row
     * matches. A new value is emitted whenever cloud_asset_metadata_item or file_system_entry is
     * invalidated. Passing true runs both queries of one emission inside a single transaction, so
     * the item lookup sees the same data as the entry rows.
     */
    override fun getDirectory(id: Long): Flow<FileSystemEntryWithCloudAssetMetadataEntity?> {
        val sql = "SELECT * FROM file_system_entry WHERE file_system_entry_id = ?"
        return createFlow(__db, true, arrayOf("cloud_asset_metadata_item", "file_system_entry")) { connection ->
            val stmt = connection.prepare(sql)
            try {
                stmt.bindLong(1, id)
                // Indexes are looked up by name because SELECT * fixes no column order; a missing
                // column throws here, before any row is read.
                val idIndex = getColumnIndexOrThrow(stmt, "file_system_entry_id")
                val lastUpdateIndex = getColumnIndexOrThrow(stmt, "file_system_entry_last_update_date_time")
                val mutableRecordIdIndex = getColumnIndexOrThrow(stmt, "file_system_entry_mutable_record_id")
                val isLocalOnlyIndex = getColumnIndexOrThrow(stmt, "file_system_entry_is_local_only")
                val isTrashedIndex = getColumnIndexOrThrow(stmt, "file_system_entry_is_trashed")
                val parentDirectoryIdIndex = getColumnIndexOrThrow(stmt, "file_system_entry_parent_directory_id")
                val nameIndex = getColumnIndexOrThrow(stmt, "file_system_entry_name")
                val parentVolumeIdIndex = getColumnIndexOrThrow(stmt, "file_system_entry_parent_volume_id")
                val pathIndex = getColumnIndexOrThrow(stmt, "file_system_entry_path")
                val sizeIndex = getColumnIndexOrThrow(stmt, "file_system_entry_size_in_bytes")
                val typeIndex = getColumnIndexOrThrow(stmt, "file_system_entry_type")
                val assetIdentifierIndex = getColumnIndexOrThrow(stmt, "file_system_entry_cloud_asset_metadata_cloud_asset_identifier")
                val fileExtensionIndex = getColumnIndexOrThrow(stmt, "file_system_entry_cloud_asset_metadata_file_extension")
                val fileSizeIndex = getColumnIndexOrThrow(stmt, "file_system_entry_cloud_asset_metadata_file_size")
                val fileTypeIndex = getColumnIndexOrThrow(stmt, "file_system_entry_cloud_asset_metadata_file_type")
                val creationDateIndex = getColumnIndexOrThrow(stmt, "file_system_entry_cloud_asset_metadata_creation_date")
                val latitudeIndex = getColumnIndexOrThrow(stmt, "file_system_entry_cloud_asset_metadata_location_latitude")
                val longitudeIndex = getColumnIndexOrThrow(stmt, "file_system_entry_cloud_asset_metadata_location_longitude")
                // Collect the keys of the related metadata items before reading the rows
                val metadataItems = ArrayMap<String, MutableList<CloudAssetMetadataItemEntity>>()
                // Each distinct mutable record id becomes a key with an empty list; a repeated id
                // is skipped, so an existing list is never replaced.
                while (stmt.step()) {
                    val key = stmt.getText(mutableRecordIdIndex)
                    if (!metadataItems.containsKey(key)) {
                        metadataItems[key] = ArrayList()
                    }
                }
                // Rewinds the statement so the mapping pass can read the same rows again; SQLite
                // keeps the bound id across a reset.
                stmt.reset()
                // Must run between the two passes: it fills the empty lists in place, and the
                // mapping pass reads them back by key.
                fetchCloudAssetMetadataItems(connection, metadataItems)
                var result: FileSystemEntryWithCloudAssetMetadataEntity? = null
                // Only the first row is mapped; with no row, result stays null and the flow emits
                // null.
                if (stmt.step()) {
                    val entryId = stmt.getLong(idIndex)
                    val lastUpdateText = if (stmt.isNull(lastUpdateIndex)) null else stmt.getText(lastUpdateIndex)
                    // A NULL column is passed on as null text; if the converter yields null, the
                    // elvis throws and the whole emission fails.
                    val lastUpdate = dateTimeConverter.toOffsetDateTime(lastUpdateText)
                        ?: throw IllegalStateException("Expected NON-NULL 'java.time.OffsetDateTime', but it was NULL.")
                    val mutableRecordId = stmt.getText(mutableRecordIdIndex)
                    // Booleans are stored as integers, so 1 reads as true and 0 as false.
                    val isLocalOnly = stmt.getLong(isLocalOnlyIndex).toInt() != 0
                    val isTrashed = stmt.getLong(isTrashedIndex).toInt() != 0
                    // Nullable columns are checked with isNull first so that a NULL becomes Kotlin
                    // null.
                    val parentDirectoryId = if (stmt.isNull(parentDirectoryIdIndex)) null else stmt.getLong(parentDirectoryIdIndex)
                    val name = stmt.getText(nameIndex)
                    val parentVolumeId = if (stmt.isNull(parentVolumeIdIndex)) null else stmt.getLong(parentVolumeIdIndex)
                    val path = if (stmt.isNull(pathIndex)) null else stmt.getText(pathIndex)
                    val size = if (stmt.isNull(sizeIndex)) null else stmt.getLong(sizeIndex)
                    // The type is stored as the enum name; any text other than FILE or DIRECTORY
                    // throws IllegalArgumentException.
                    val type = entryTypeFromString(stmt.getText(typeIndex))
                    // The embedded metadata counts as absent only when all seven of its columns
                    // are NULL; if any one is set, a full CloudAssetMetadata is built from all of
                    // them.
                    val metadata: CloudAssetMetadata?
                    if (stmt.isNull(assetIdentifierIndex) && stmt.isNull(fileExtensionIndex) && stmt.isNull(fileSizeIndex) &&
                        stmt.isNull(fileTypeIndex) && stmt.isNull(creationDateIndex) && stmt.isNull(latitudeIndex) &&
                        stmt.isNull(longitudeIndex)
                    ) {
                        metadata = null
                    } else {
                        val assetIdentifier = stmt.getText(assetIdentifierIndex)
                        val fileExtension = stmt.getText(fileExtensionIndex)
                        val fileSize = stmt.getLong(fileSizeIndex)
                        val fileType = stmt.getText(fileTypeIndex)
                        val creationDate = stmt.getDouble(creationDateIndex)
                        // The location is absent only when both latitude and longitude are NULL;
                        // otherwise both are read as doubles.
                        val location: CloudAssetMetadata.Location?
                        if (stmt.isNull(latitudeIndex) && stmt.isNull(longitudeIndex)) {
                            location = null
                        } else {
                            val latitude = stmt.getDouble(latitudeIndex)
                            val longitude = stmt.getDouble(longitudeIndex)
                            location = CloudAssetMetadata.Location(latitude, longitude)
                        }
                        metadata = CloudAssetMetadata(assetIdentifier, fileExtension, fileSize, fileType, creationDate, location)
                    }
                    // The arguments are positional, so their order must follow FileSystemEntry's
                    // constructor parameters.
                    val entry = FileSystemEntry(
                        entryId, lastUpdate, mutableRecordId, isLocalOnly, isTrashed, parentDirectoryId,
                        name, parentVolumeId, path, size, type, metadata
                    )
                    // getValue finds the key because the first pass added one for every row's
                    // record id; the list holds whatever fetchCloudAssetMetadataItems found, or
                    // stays empty.
                    val items = metadataItems.getValue(stmt.getText(mutableRecordIdIndex))
                    result = FileSystemEntryWithCloudAssetMetadataEntity(entry, items)
                }
                result
            } finally {
                // Closing in finally releases the statement even when a converter, an enum lookup
                // or getValue throws.
                stmt.close()
            }
        }
    }

    /**
     * Emits one ChildRecord per row of file_system_entry_filtered whose parent directory id equals
     * id. Each record carries the entry's metadata items, background work and thumbnail. When
     * nothing matches, an empty list is emitted, and the flow re-emits when the view or
     * cloud_asset_metadata_item is invalidated.
     */
    override fun listDirectoryChildren(id: Long): Flow<List<ChildRecord>> {
        // The outer SELECT fixes the column order, so the code below reads by position. Columns 0
        // to 10 are the entry, 11 to 17 its embedded metadata, 18 to 20 background work and 21 to
        // 25 the thumbnail; adding or moving a column means renumbering every read.
        val sql = "SELECT `file_system_entry_id`, `file_system_entry_last_update_date_time`, `file_system_entry_mutable_record_id`, `file_system_entry_is_local_only`, `file_system_entry_is_trashed`, `file_system_entry_parent_directory_id`, `file_system_entry_name`, `file_system_entry_parent_volume_id`, `file_system_entry_path`, `file_system_entry_size_in_bytes`, `file_system_entry_type`, `file_system_entry_cloud_asset_metadata_cloud_asset_identifier`, `file_system_entry_cloud_asset_metadata_file_extension`, `file_system_entry_cloud_asset_metadata_file_size`, `file_system_entry_cloud_asset_metadata_file_type`, `file_system_entry_cloud_asset_metadata_creation_date`, `file_system_entry_cloud_asset_metadata_location_latitude`, `file_system_entry_cloud_asset_metadata_location_longitude`, `background_work_mutable_record_id`, `background_work_status`, `background_work_type`, `thumbnail_id`, `thumbnail_file_system_entry_mutable_record_id`, `thumbnail_last_update_date_time`, `thumbnail_content_id`, `thumbnail_path` FROM (\n        SELECT *\n        FROM file_system_entry_filtered\n        WHERE\n            file_system_entry_parent_directory_id = ?\n        )"
        return createFlow(__db, true, arrayOf("cloud_asset_metadata_item", "file_system_entry_filtered")) { connection ->
            val stmt = connection.prepare(sql)
            try {
                stmt.bindLong(1, id)
                val metadataItems = ArrayMap<String, MutableList<CloudAssetMetadataItemEntity>>()
                while (stmt.step()) {
                    // Index 2 is file_system_entry_mutable_record_id, the key that links a row to
                    // its metadata items.
                    val key = stmt.getText(2)
                    if (!metadataItems.containsKey(key)) {
                        metadataItems[key] = ArrayList()
                    }
                }
                stmt.reset()
                // One batched query serves every child in this result, instead of one query per
                // row.
                fetchCloudAssetMetadataItems(connection, metadataItems)
                val result = ArrayList<ChildRecord>()
                // The second pass maps every row, not only the first as getDirectory does.
                while (stmt.step()) {
                    val entryId = stmt.getLong(0)
                    val lastUpdateText = if (stmt.isNull(1)) null else stmt.getText(1)
                    val lastUpdate = dateTimeConverter.toOffsetDateTime(lastUpdateText)
                        ?: throw IllegalStateException("Expected NON-NULL 'java.time.OffsetDateTime', but it was NULL.")
                    val mutableRecordId = stmt.getText(2)
                    val isLocalOnly = stmt.getLong(3).toInt() != 0
                    val isTrashed = stmt.getLong(4).toInt() != 0
                    val parentDirectoryId = if (stmt.isNull(5)) null else stmt.getLong(5)
                    val name = stmt.getText(6)
                    val parentVolumeId = if (stmt.isNull(7)) null else stmt.getLong(7)
                    val path = if (stmt.isNull(8)) null else stmt.getText(8)
                    val size = if (stmt.isNull(9)) null else stmt.getLong(9)
                    val type = entryTypeFromString(stmt.getText(10))
                    val metadata: CloudAssetMetadata?
                    if (stmt.isNull(11) && stmt.isNull(12) && stmt.isNull(13) && stmt.isNull(14) && stmt.isNull(15) &&
                        stmt.isNull(16) && stmt.isNull(17)
                    ) {
                        metadata = null
                    } else {
                        val assetIdentifier = stmt.getText(11)
                        val fileExtension = stmt.getText(12)
                        val fileSize = stmt.getLong(13)
                        val fileType = stmt.getText(14)
                        val creationDate = stmt.getDouble(15)
                        val location: CloudAssetMetadata.Location?
                        if (stmt.isNull(16) && stmt.isNull(17)) {
                            location = null
                        } else {
                            val latitude = stmt.getDouble(16)
                            val longitude = stmt.getDouble(17)
                            location = CloudAssetMetadata.Location(latitude, longitude)
                        }
                        metadata = CloudAssetMetadata(assetIdentifier, fileExtension, fileSize, fileType, creationDate, location)
                    }
                    val entry = FileSystemEntry(
                        entryId, lastUpdate, mutableRecordId, isLocalOnly, isTrashed, parentDirectoryId,
                        name, parentVolumeId, path, size, type, metadata
                    )
                    // Column 2 is read again to find this row's list; two rows with the same
                    // record id share one list object.
                    val items = metadataItems.getValue(stmt.getText(2))
                    val entryWithMetadata = FileSystemEntryWithCloudAssetMetadataEntity(entry, items)
                    // Background work is absent only when all three of its columns are NULL;
                    // otherwise its status and type text must match known enum names, or the
                    // emission throws.
                    val backgroundWork: BackgroundWorkEntity?
                    if (stmt.isNull(18) && stmt.isNull(19) && stmt.isNull(20)) {
                        backgroundWork = null
                    } else {
                        val workMutableRecordId = stmt.getText(18)
                        val status = backgroundWorkStatusFromString(stmt.getText(19))
                        val workType = backgroundWorkTypeFromString(stmt.getText(20))
                        backgroundWork = BackgroundWorkEntity(workMutableRecordId, status, workType)
                    }
                    // The thumbnail is absent only when all five of its columns are NULL. Once
                    // present, its update time must convert to a non-null value, while a NULL
                    // content id stays null.
                    val thumbnail: EntryContext?
                    if (stmt.isNull(21) && stmt.isNull(22) && stmt.isNull(23) && stmt.isNull(24) && stmt.isNull(25)) {
                        thumbnail = null
                    } else {
                        val thumbnailId = stmt.getLong(21)
                        val thumbnailEntryRecordId = stmt.getText(22)
                        val thumbnailUpdateText = if (stmt.isNull(23)) null else stmt.getText(23)
                        val thumbnailUpdate = dateTimeConverter.toOffsetDateTime(thumbnailUpdateText)
                            ?: throw IllegalStateException("Expected NON-NULL 'java.time.OffsetDateTime', but it was NULL.")
                        val contentId = if (stmt.isNull(24)) null else stmt.getText(24)
                        val thumbnailPath = stmt.getText(25)
                        thumbnail = EntryContext(thumbnailId, thumbnailEntryRecordId, thumbnailUpdate, contentId, thumbnailPath)
                    }
                    // Each row yields exactly one ChildRecord, so the list keeps the order in
                    // which the query returns rows.
                    val view = FileSystemEntryAndAllDetailView(entryWithMetadata, backgroundWork, thumbnail)
                    result.add(ChildRecord(view))
                }
                result
            } finally {
                stmt.close()
            }
        }
    }

    /**
     * Emits the volume row with the given id, or null when none exists. false runs this single
     * query without a wrapping transaction, and only changes to the volume table trigger a new
     * emission.
     */
    override fun getFile(id: Long): Flow<VolumeEntity?> {
        val sql = "SELECT * FROM volume WHERE volume_id = ?"
        return createFlow(__db, false, arrayOf("volume")) { connection ->
            val stmt = connection.prepare(sql)
            try {
                stmt.bindLong(1, id)
                val idIndex = getColumnIndexOrThrow(stmt, "volume_id")
                val lastUpdateIndex = getColumnIndexOrThrow(stmt, "volume_last_update_date_time")
                val mutableRecordIdIndex = getColumnIndexOrThrow(stmt, "volume_mutable_record_id")
                val parentIdIndex = getColumnIndexOrThrow(stmt, "volume_parent_id")
                val nameIndex = getColumnIndexOrThrow(stmt, "volume_name")
                var result: VolumeEntity? = null
                if (stmt.step()) {
                    val volumeId = stmt.getLong(idIndex)
                    // The null check is written the other way round from the entry methods, with
                    // the same effect: a NULL becomes null text.
                    val lastUpdateText = if (!stmt.isNull(lastUpdateIndex)) stmt.getText(lastUpdateIndex) else null
                    val lastUpdate = dateTimeConverter.toOffsetDateTime(lastUpdateText)
                        ?: throw IllegalStateException("Expected NON-NULL 'java.time.OffsetDateTime', but it was NULL.")
                    val mutableRecordId = stmt.getText(mutableRecordIdIndex)
                    // volume_parent_id is read without an isNull check; SQLite's integer read of a
                    // NULL gives 0.
                    val parentId = stmt.getLong(parentIdIndex)
                    val name = stmt.getText(nameIndex)
                    result = VolumeEntity(volumeId, lastUpdate, mutableRecordId, parentId, name)
                }
                result
            } finally {
                stmt.close()
            }
        }
    }

    /**
     * Same mapping as listDirectoryChildren, but the filter is the parent volume id, so it emits
     * the entries whose file_system_entry_parent_volume_id equals id.
     */
    override fun listFileChildren(id: Long): Flow<List<ChildRecord>> {
        // Must keep the same column list and order as the directory-children query, because the
        // positional reads below are identical.
        val sql = "SELECT `file_system_entry_id`, `file_system_entry_last_update_date_time`, `file_system_entry_mutable_record_id`, `file_system_entry_is_local_only`, `file_system_entry_is_trashed`, `file_system_entry_parent_directory_id`, `file_system_entry_name`, `file_system_entry_parent_volume_id`, `file_system_entry_path`, `file_system_entry_size_in_bytes`, `file_system_entry_type`, `file_system_entry_cloud_asset_metadata_cloud_asset_identifier`, `file_system_entry_cloud_asset_metadata_file_extension`, `file_system_entry_cloud_asset_metadata_file_size`, `file_system_entry_cloud_asset_metadata_file_type`, `file_system_entry_cloud_asset_metadata_creation_date`, `file_system_entry_cloud_asset_metadata_location_latitude`, `file_system_entry_cloud_asset_metadata_location_longitude`, `background_work_mutable_record_id`, `background_work_status`, `background_work_type`, `thumbnail_id`, `thumbnail_file_system_entry_mutable_record_id`, `thumbnail_last_update_date_time`, `thumbnail_content_id`, `thumbnail_path` FROM (\n        SELECT *\n        FROM file_system_entry_filtered\n        WHERE\n            file_system_entry_parent_volume_id = ?\n        )"
        return createFlow(__db, true, arrayOf("cloud_asset_metadata_item", "file_system_entry_filtered")) { connection ->
            val stmt = connection.prepare(sql)
            try {
                stmt.bindLong(1, id)
                val metadataItems = ArrayMap<String, MutableList<CloudAssetMetadataItemEntity>>()
                // First pass: the record id at column 2 of each row becomes a key with an empty
                // list.
                while (stmt.step()) {
                    val key = stmt.getText(2)
                    if (!metadataItems.containsKey(key)) {
                        metadataItems[key] = ArrayList()
                    }
                }
                // Reset before the batch fetch so the rows can be stepped through again for
                // mapping.
                stmt.reset()
                fetchCloudAssetMetadataItems(connection, metadataItems)
                val result = ArrayList<ChildRecord>()
                while (stmt.step()) {
                    val entryId = stmt.getLong(0)
                    val lastUpdateText = if (stmt.isNull(1)) null else stmt.getText(1)
                    val lastUpdate = dateTimeConverter.toOffsetDateTime(lastUpdateText)
                        ?: throw IllegalStateException("Expected NON-NULL 'java.time.OffsetDateTime', but it was NULL.")
                    val mutableRecordId = stmt.getText(2)
                    val isLocalOnly = stmt.getLong(3).toInt() != 0
                    val isTrashed = stmt.getLong(4).toInt() != 0
                    val parentDirectoryId = if (stmt.isNull(5)) null else stmt.getLong(5)
                    val name = stmt.getText(6)
                    val parentVolumeId = if (stmt.isNull(7)) null else stmt.getLong(7)
                    val path = if (stmt.isNull(8)) null else stmt.getText(8)
                    val size = if (stmt.isNull(9)) null else stmt.getLong(9)
                    val type = entryTypeFromString(stmt.getText(10))
                    val metadata: CloudAssetMetadata?
                    if (stmt.isNull(11) && stmt.isNull(12) && stmt.isNull(13) && stmt.isNull(14) && stmt.isNull(15) &&
                        stmt.isNull(16) && stmt.isNull(17)
                    ) {
                        metadata = null
                    } else {
                        val assetIdentifier = stmt.getText(11)
                        val fileExtension = stmt.getText(12)
                        val fileSize = stmt.getLong(13)
                        val fileType = stmt.getText(14)
                        val creationDate = stmt.getDouble(15)
                        val location: CloudAssetMetadata.Location?
                        if (stmt.isNull(16) && stmt.isNull(17)) {
                            location = null
                        } else {
                            val latitude = stmt.getDouble(16)
                            val longitude = stmt.getDouble(17)
                            location = CloudAssetMetadata.Location(latitude, longitude)
                        }
                        metadata = CloudAssetMetadata(assetIdentifier, fileExtension, fileSize, fileType, creationDate, location)
                    }
                    val entry = FileSystemEntry(
                        entryId, lastUpdate, mutableRecordId, isLocalOnly, isTrashed, parentDirectoryId,
                        name, parentVolumeId, path, size, type, metadata
                    )
                    // The key is present, since every row went through the first loop.
                    val items = metadataItems.getValue(stmt.getText(2))
                    val entryWithMetadata = FileSystemEntryWithCloudAssetMetadataEntity(entry, items)
                    val backgroundWork: BackgroundWorkEntity?
                    if (stmt.isNull(18) && stmt.isNull(19) && stmt.isNull(20)) {
                        backgroundWork = null
                    } else {
                        val workMutableRecordId = stmt.getText(18)
                        // Unknown status text throws, which fails the whole emission.
                        val status = backgroundWorkStatusFromString(stmt.getText(19))
                        val workType = backgroundWorkTypeFromString(stmt.getText(20))
                        backgroundWork = BackgroundWorkEntity(workMutableRecordId, status, workType)
                    }
                    val thumbnail: EntryContext?
                    if (stmt.isNull(21) && stmt.isNull(22) && stmt.isNull(23) && stmt.isNull(24) && stmt.isNull(25)) {
                        thumbnail = null
                    } else {
                        val thumbnailId = stmt.getLong(21)
                        val thumbnailEntryRecordId = stmt.getText(22)
                        val thumbnailUpdateText = if (stmt.isNull(23)) null else stmt.getText(23)
                        // As for the entry itself, a thumbnail row whose update time converts to
                        // null aborts the emission.
                        val thumbnailUpdate = dateTimeConverter.toOffsetDateTime(thumbnailUpdateText)
                            ?: throw IllegalStateException("Expected NON-NULL 'java.time.OffsetDateTime', but it was NULL.")
                        val contentId = if (stmt.isNull(24)) null else stmt.getText(24)
                        val thumbnailPath = stmt.getText(25)
                        thumbnail = EntryContext(thumbnailId, thumbnailEntryRecordId, thumbnailUpdate, contentId, thumbnailPath)
                    }
                    val view = FileSystemEntryAndAllDetailView(entryWithMetadata, backgroundWork, thumbnail)
                    result.add(ChildRecord(view))
                }
                result
            } finally {
                stmt.close()
            }
        }
    }

    /**
     * Maps the stored status name to the enum by exact, case-sensitive match. For example,
     * "SUCCESS" gives SUCCESS, while "success" throws IllegalArgumentException with the value in
     * the message.
     */
    fun backgroundWorkStatusFromString(value: String): BackgroundWorkEntity.BackgroundWorkStatus {
        return when (value) {
            "FAILURE_NOT_FOUND" -> BackgroundWorkEntity.BackgroundWorkStatus.FAILURE_NOT_FOUND
            "FAILURE_UNREACHABLE" -> BackgroundWorkEntity.BackgroundWorkStatus.FAILURE_UNREACHABLE
            "SUCCESS" -> BackgroundWorkEntity.BackgroundWorkStatus.SUCCESS
            "FAILURE" -> BackgroundWorkEntity.BackgroundWorkStatus.FAILURE
            "FAILURE_NOT_ENOUGH_PEERS" -> BackgroundWorkEntity.BackgroundWorkStatus.FAILURE_NOT_ENOUGH_PEERS
            "FAILURE_DISSEMINATION_ONGOING" -> BackgroundWorkEntity.BackgroundWorkStatus.FAILURE_DISSEMINATION_ONGOING
            else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: $value")
        }
    }

    /**
     * Checks FILE first, then throws for anything that is not DIRECTORY. So "FILE" gives FILE and
     * "DIRECTORY" gives DIRECTORY, while "Folder" or "file" throws IllegalArgumentException.
     */
    fun entryTypeFromString(value: String): FileSystemEntry.FileSystemEntryType {
        if (value == "FILE") {
            return FileSystemEntry.FileSystemEntryType.FILE
        }
        if (value != "DIRECTORY") {
            throw IllegalArgumentException("Can't convert value to enum, unknown value: $value")
        }
        return FileSystemEntry.FileSystemEntryType.DIRECTORY
    }

    /**
     * FILE_DOWNLOAD and FILE_UPLOAD are the only names accepted; any other text throws
     * IllegalArgumentException.
     */
    fun backgroundWorkTypeFromString(value: String): BackgroundWorkEntity.BackgroundWorkType {
        if (value == "FILE_DOWNLOAD") {
            return BackgroundWorkEntity.BackgroundWorkType.FILE_DOWNLOAD
        }
        if (value != "FILE_UPLOAD") {
            throw IllegalArgumentException("Can't convert value to enum, unknown value: $value")
        }
        return BackgroundWorkEntity.BackgroundWorkType.FILE_UPLOAD
    }

    // Fills each key's list with the metadata items whose directory record id matches it
    fun fetchCloudAssetMetadataItems(
        connection: SQLiteConnection,
        map: ArrayMap<String, MutableList<CloudAssetMetadataItemEntity>>
    ) {
        // The same key set drives both the placeholder count and the bindings, so each placeholder
        // lines up with one key.
        val keys = map.keys
        // With no keys there is nothing to fill, and returning early avoids building an empty IN
        // () clause.
        if (keys.isEmpty()) {
            return
        }
        // Large key sets are fetched in chunks
        if (map.size > 999) {
            recursiveFetchArrayMap(map, true) { chunk ->
                fetchCloudAssetMetadataItems(connection, chunk)
            }
            return
        }
        val builder = StringBuilder()
        builder.append("SELECT `cloud_asset_metadata_item_id`,`cloud_asset_metadata_item_directory_mutable_record_id`,`cloud_asset_metadata_item_cloud_asset_identifier`,`cloud_asset_metadata_item_file_extension`,`cloud_asset_metadata_item_file_size`,`cloud_asset_metadata_item_file_type`,`cloud_asset_metadata_item_creation_date`,`cloud_asset_metadata_item_location_latitude`,`cloud_asset_metadata_item_location_longitude` FROM `cloud_asset_metadata_item` WHERE `cloud_asset_metadata_item_directory_mutable_record_id` IN (")
        // Adds one ? per key, separated by commas; with 3 keys the clause becomes IN (?,?,?).
        appendPlaceholders(builder, keys.size)
        val sql = builder.append(")").toString()
        val stmt = connection.prepare(sql)
        // SQLite numbers parameters from 1, so the first key binds to 1 and the third to 3.
        var index = 1
        for (key in keys) {
            stmt.bindText(index, key)
            index++
        }
        try {
            // Looked up by name; if the column is absent, the lists are left unchanged and the
            // method returns once finally has closed the statement.
            val keyIndex = getColumnIndex(stmt, "cloud_asset_metadata_item_directory_mutable_record_id")
            if (keyIndex == -1) {
                return
            }
            while (stmt.step()) {
                // Rows whose record id is not a key in the map are skipped. Matching rows are
                // appended, so several items for one id land in the same list in query order.
                val list = map[stmt.getText(keyIndex)]
                if (list != null) {
                    // The other columns are read by position, following the order of the explicit
                    // SELECT list above.
                    val itemId = stmt.getLong(0)
                    val directoryMutableRecordId = stmt.getText(1)
                    val assetIdentifier = stmt.getText(2)
                    val fileExtension = stmt.getText(3)
                    val fileSize = stmt.getLong(4)
                    val fileType = stmt.getText(5)
                    val creationDate = stmt.getDouble(6)
                    // The location is null only when both coordinates are NULL.
                    val location: CloudAssetMetadata.Location?
                    if (stmt.isNull(7) && stmt.isNull(8)) {
                        location = null
                    } else {
                        val latitude = stmt.getDouble(7)
                        val longitude = stmt.getDouble(8)
                        location = CloudAssetMetadata.Location(latitude, longitude)
                    }
                    val metadata = CloudAssetMetadata(assetIdentifier, fileExtension, fileSize, fileType, creationDate, location)
                    // Appending in place is how results reach the caller: nothing is returned, and
                    // the caller's mapping pass reads these lists by key.
                    list.add(CloudAssetMetadataItemEntity(itemId, directoryMutableRecordId, metadata))
                }
            }
        } finally {
            stmt.close()
        }
    }
}
