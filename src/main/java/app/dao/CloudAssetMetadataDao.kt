/*
 * Stores cloud asset metadata items and replaces a directory's items as a unit.
 * GroupedProcessor.processGroups splits incoming items by directory record id and, for each
 * directory, calls processKey, which deletes every stored item of that directory, and then
 * performBatch, which upserts that directory's items. The override here wraps the whole sequence
 * in one transaction, so the deletes and upserts for all directories commit or roll back together.
 * Rows are written through an insert adapter that falls back to an update keyed on the item id.
 */
package app.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.filesystem3.CloudAssetMetadataItemEntity

/**
 * Extended from GroupedProcessor.
 */
class CloudAssetMetadataDao(
    private val database: RoomDatabase
) : GroupedProcessor() {

    private val deleteAdapter = CloudAssetDeleteAdapter()

    /**
     * For each entity the insert is tried first; on a uniqueness conflict the update adapter runs
     * for that entity instead.
     */
    private val upsertAdapter: EntityUpsertAdapter<CloudAssetMetadataItemEntity> = EntityUpsertAdapter(
        CloudAssetInsertAdapter(),
        CloudAssetUpdateAdapter(),
    )

    /**
     * Returns the ids that upsertAndReturnIdsList reports for the values, all written inside one
     * transaction.
     */
    override suspend fun performBatch(values: List<CloudAssetMetadataItemEntity>): List<Long> {
        return performSuspending(database, isReadOnly = false, inTransaction = true) { _connection -> upsertItems(upsertAdapter, values, _connection)
        }
    }

    /**
     * Deletes every item stored under the directory record id given as key; processGroups calls
     * this before upserting that directory's items.
     */
    override suspend fun processKey(key: String) {
        performSuspending(database, isReadOnly = false, inTransaction = true) { _connection ->
            deleteByDirectoryStatement(sql = "DELETE FROM cloud_asset_metadata_item WHERE cloud_asset_metadata_item_directory_mutable_record_id = ?", directoryMutableRecordId = key, connection = _connection
            )
        }
    }

    /**
     * Example: items for directories A, A and B run as delete A, upsert both A items, delete B,
     * then upsert the B item, all in this one transaction; if any step throws, none of the deletes
     * or upserts are kept.
     */
    override suspend fun processGroups(values: List<CloudAssetMetadataItemEntity>) {
        performInTransactionSuspending(database) {
            super.processGroups(values)
        }
    }

    private class CloudAssetInsertAdapter : EntityInsertAdapter<CloudAssetMetadataItemEntity>() {
        /**
         * nullif(?, 0) turns a bound id of 0 into NULL, so an entity with id 0 is inserted without
         * an explicit id value.
         */
        override fun createQuery(): String = "INSERT INTO `cloud_asset_metadata_item` (`cloud_asset_metadata_item_id`,`cloud_asset_metadata_item_directory_mutable_record_id`,`cloud_asset_metadata_item_cloud_asset_identifier`,`cloud_asset_metadata_item_file_extension`,`cloud_asset_metadata_item_file_size`,`cloud_asset_metadata_item_file_type`,`cloud_asset_metadata_item_creation_date`,`cloud_asset_metadata_item_location_latitude`,`cloud_asset_metadata_item_location_longitude`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: CloudAssetMetadataItemEntity) {
            statement.bindLong(1, entity.id)
            statement.bindText(2, entity.directoryMutableRecordId)
            statement.bindText(3, entity.cloudAssetMetadata.cloudAssetIdentifier)
            statement.bindText(4, entity.cloudAssetMetadata.fileExtension)
            statement.bindLong(5, entity.cloudAssetMetadata.fileSize)
            statement.bindText(6, entity.cloudAssetMetadata.fileType)
            statement.bindDouble(7, entity.cloudAssetMetadata.creationTimestampEpochSeconds)
            // A missing location binds NULL to both the latitude and longitude columns; a present
            // one binds both coordinates.
            entity.cloudAssetMetadata.location?.let {
                statement.bindDouble(8, it.latitude)
                statement.bindDouble(9, it.longitude)
            } ?: run {
                statement.bindNull(8)
                statement.bindNull(9)
            }
        }
    }

    private class CloudAssetUpdateAdapter : EntityDeleteOrUpdateAdapter<CloudAssetMetadataItemEntity>() {
        /**
         * Matches on the item id and rewrites every column, including the id itself with the same
         * value; unlike the insert, an id of 0 is bound as 0 here.
         */
        override fun createQuery(): String = "UPDATE `cloud_asset_metadata_item` SET `cloud_asset_metadata_item_id` = ?,`cloud_asset_metadata_item_directory_mutable_record_id` = ?,`cloud_asset_metadata_item_cloud_asset_identifier` = ?,`cloud_asset_metadata_item_file_extension` = ?,`cloud_asset_metadata_item_file_size` = ?,`cloud_asset_metadata_item_file_type` = ?,`cloud_asset_metadata_item_creation_date` = ?,`cloud_asset_metadata_item_location_latitude` = ?,`cloud_asset_metadata_item_location_longitude` = ? WHERE `cloud_asset_metadata_item_id` = ?"

        override fun bind(statement: SQLiteStatement, entity: CloudAssetMetadataItemEntity) {
            statement.bindLong(1, entity.id)
            statement.bindText(2, entity.directoryMutableRecordId)
            statement.bindText(3, entity.cloudAssetMetadata.cloudAssetIdentifier)
            statement.bindText(4, entity.cloudAssetMetadata.fileExtension)
            statement.bindLong(5, entity.cloudAssetMetadata.fileSize)
            statement.bindText(6, entity.cloudAssetMetadata.fileType)
            statement.bindDouble(7, entity.cloudAssetMetadata.creationTimestampEpochSeconds)
            entity.cloudAssetMetadata.location?.let {
                statement.bindDouble(8, it.latitude)
                statement.bindDouble(9, it.longitude)
            } ?: run {
                statement.bindNull(8)
                statement.bindNull(9)
            }
            statement.bindLong(10, entity.id)
        }
    }

    private class CloudAssetDeleteAdapter : EntityDeleteOrUpdateAdapter<CloudAssetMetadataItemEntity>() {
        override fun createQuery(): String = "DELETE FROM `cloud_asset_metadata_item` WHERE `cloud_asset_metadata_item_id` = ?"

        override fun bind(statement: SQLiteStatement, entity: CloudAssetMetadataItemEntity) {
            statement.bindLong(1, entity.id)
        }
    }

    companion object {
        fun emptyList(): List<kotlin.reflect.KClass<*>> = kotlin.collections.emptyList()

        private fun upsertItems(upsertAdapter: EntityUpsertAdapter<CloudAssetMetadataItemEntity>, values: List<CloudAssetMetadataItemEntity>, connection: SQLiteConnection): List<Long> {
            return upsertAdapter.upsertAndReturnIdsList(connection, values)
        }

        /**
         * Binds the directory id to the single placeholder and steps once to run the DELETE; the
         * finally block closes the statement even when either call throws.
         */
        private fun deleteByDirectoryStatement(sql: String, directoryMutableRecordId: String, connection: SQLiteConnection) {
            val _stmt = connection.prepare(sql)
            try {
                _stmt.bindText(1, directoryMutableRecordId)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }
}
