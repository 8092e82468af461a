/*
 * Room auto-migration spec that drops both asset cloud identifier columns from file_system_entry;
 * the data in them is not carried over.
 */
package app.database.specs

import androidx.room.DeleteColumn
import androidx.room.migration.AutoMigrationSpec

@DeleteColumn(tableName = "file_system_entry", columnName = "file_system_entry_asset_cloud_identifier")
@DeleteColumn(tableName = "file_system_entry", columnName = "file_system_entry_children_asset_cloud_identifiers_string")
class Migration26To27Spec : AutoMigrationSpec
