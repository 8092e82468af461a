/*
 * Upgrades the schema from version 26 to 27 over a single connection. It drops the three dependent
 * views, adds seven nullable cloud-asset metadata columns to file_system_entry and creates the
 * cloud_asset_metadata_item table. It then rebuilds file_system_entry by copying it into a fresh
 * table that replaces it. After that it recreates the table's indexes, checks its foreign keys,
 * recreates the views with their earlier definitions and runs the spec's post-migration hook. The
 * statements run in order on one connection, so this sequence is the order in which the changes
 * take effect.
 */
package app.database.migrations

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.foreignKeyCheck
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import app.database.specs.Migration26To27Spec

@Suppress("ktlint:standard:class-naming")
class Migration26To27 : Migration(26, 27) {
    /**
     * Exposed as a plain field; its onPostMigrate is called only once, as the final step of
     * migrate, after every view exists again.
     */
    @JvmField
    val callback: AutoMigrationSpec = Migration26To27Spec()
    /**
     * Runs against the version-26 schema; the DROP VIEW statements have no IF EXISTS, so a missing
     * view makes the first statements throw and the migration stops there.
     */
    override fun migrate(connection: SQLiteConnection) {
        // Drop all views
        connection.execSQL("DROP VIEW file_system_entry_and_all_detail")
        connection.execSQL("DROP VIEW file_system_entry_filtered")
        connection.execSQL("DROP VIEW trash_and_all_detail")

        // These seven ALTER statements add the metadata columns as nullable with a NULL default,
        // so existing rows read NULL in them; the rebuild below does not copy them, and they are
        // NULL in the new table too.
        connection.execSQL(
            """
            ALTER TABLE `file_system_entry` ADD COLUMN `file_system_entry_cloud_asset_metadata_cloud_asset_identifier` TEXT DEFAULT NULL
            """.trimIndent(),
        )
        connection.execSQL(
            """
            ALTER TABLE `file_system_entry` ADD COLUMN `file_system_entry_cloud_asset_metadata_file_extension` TEXT DEFAULT NULL
            """.trimIndent(),
        )
        connection.execSQL(
            """
            ALTER TABLE `file_system_entry` ADD COLUMN `file_system_entry_cloud_asset_metadata_file_size` INTEGER DEFAULT NULL
            """.trimIndent(),
        )
        connection.execSQL(
            """
            ALTER TABLE `file_system_entry` ADD COLUMN `file_system_entry_cloud_asset_metadata_file_type` TEXT DEFAULT NULL
            """.trimIndent(),
        )
        connection.execSQL(
            """
            ALTER TABLE `file_system_entry` ADD COLUMN `file_system_entry_cloud_asset_metadata_creation_date` REAL DEFAULT NULL
            """.trimIndent(),
        )
        connection.execSQL(
            """
            ALTER TABLE `file_system_entry` ADD COLUMN `file_system_entry_cloud_asset_metadata_location_latitude` REAL DEFAULT NULL
            """.trimIndent(),
        )
        connection.execSQL(
            """
            ALTER TABLE `file_system_entry` ADD COLUMN `file_system_entry_cloud_asset_metadata_location_longitude` REAL DEFAULT NULL
            """.trimIndent(),
        )

        // Each metadata item points at a file_system_entry row through its mutable record id with
        // ON DELETE CASCADE; only latitude and longitude may be NULL.
        connection.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `cloud_asset_metadata_item` (`cloud_asset_metadata_item_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cloud_asset_metadata_item_directory_mutable_record_id` TEXT NOT NULL, `cloud_asset_metadata_item_cloud_asset_identifier` TEXT NOT NULL, `cloud_asset_metadata_item_file_extension` TEXT NOT NULL, `cloud_asset_metadata_item_file_size` INTEGER NOT NULL, `cloud_asset_metadata_item_file_type` TEXT NOT NULL, `cloud_asset_metadata_item_creation_date` REAL NOT NULL, `cloud_asset_metadata_item_location_latitude` REAL, `cloud_asset_metadata_item_location_longitude` REAL, FOREIGN KEY(`cloud_asset_metadata_item_directory_mutable_record_id`) REFERENCES `file_system_entry`(`file_system_entry_mutable_record_id`) ON UPDATE NO ACTION ON DELETE CASCADE )
            """.trimIndent(),
        )
        // Allows at most one item per pair of directory record id and asset identifier: inserting
        // a second row for directory X and asset A fails with a constraint error.
        connection.execSQL(
            """
            CREATE UNIQUE INDEX IF NOT EXISTS `index_cloud_asset_metadata_item_cloud_asset_metadata_item_directory_mutable_record_id_cloud_asset_metadata_item_cloud_asset_identifier` ON `cloud_asset_metadata_item` (`cloud_asset_metadata_item_directory_mutable_record_id`, `cloud_asset_metadata_item_cloud_asset_identifier`)
            """.trimIndent(),
        )

        // Create new file_system_entry table
        connection.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `_new_file_system_entry` (`file_system_entry_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `file_system_entry_last_update_date_time` TEXT NOT NULL, `file_system_entry_mutable_record_id` TEXT NOT NULL, `file_system_entry_is_local_only` INTEGER NOT NULL DEFAULT false, `file_system_entry_is_trashed` INTEGER NOT NULL DEFAULT false, `file_system_entry_parent_directory_id` INTEGER, `file_system_entry_name` TEXT NOT NULL, `file_system_entry_parent_volume_id` INTEGER, `file_system_entry_path` TEXT, `file_system_entry_size_in_bytes` INTEGER, `file_system_entry_type` TEXT NOT NULL, `file_system_entry_cloud_asset_metadata_cloud_asset_identifier` TEXT, `file_system_entry_cloud_asset_metadata_file_extension` TEXT, `file_system_entry_cloud_asset_metadata_file_size` INTEGER, `file_system_entry_cloud_asset_metadata_file_type` TEXT, `file_system_entry_cloud_asset_metadata_creation_date` REAL, `file_system_entry_cloud_asset_metadata_location_latitude` REAL, `file_system_entry_cloud_asset_metadata_location_longitude` REAL, FOREIGN KEY(`file_system_entry_parent_volume_id`) REFERENCES `volume`(`volume_id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`file_system_entry_parent_directory_id`) REFERENCES `file_system_entry`(`file_system_entry_id`) ON UPDATE NO ACTION ON DELETE CASCADE )
            """.trimIndent(),
        )
        // Copies the eleven older columns, including file_system_entry_id, so ids keep their
        // values and parent_directory_id links between rows still match. Columns pair by position
        // in the two lists, so an edit to one list must be mirrored in the other.
        connection.execSQL(
            """
            INSERT INTO `_new_file_system_entry` (`file_system_entry_id`,`file_system_entry_last_update_date_time`,`file_system_entry_mutable_record_id`,`file_system_entry_is_local_only`,`file_system_entry_is_trashed`,`file_system_entry_parent_directory_id`,`file_system_entry_name`,`file_system_entry_parent_volume_id`,`file_system_entry_path`,`file_system_entry_size_in_bytes`,`file_system_entry_type`) SELECT `file_system_entry_id`,`file_system_entry_last_update_date_time`,`file_system_entry_mutable_record_id`,`file_system_entry_is_local_only`,`file_system_entry_is_trashed`,`file_system_entry_parent_directory_id`,`file_system_entry_name`,`file_system_entry_parent_volume_id`,`file_system_entry_path`,`file_system_entry_size_in_bytes`,`file_system_entry_type` FROM `file_system_entry`
            """.trimIndent(),
        )
        // The old table is dropped only after the copy; renaming the new one then lets the foreign
        // keys that name file_system_entry, including the parent-directory self-reference, point
        // at the rebuilt table.
        connection.execSQL("DROP TABLE `file_system_entry`")
        connection.execSQL("ALTER TABLE `_new_file_system_entry` RENAME TO `file_system_entry`")
        // Indexes are lost with the dropped table and must be rebuilt on the renamed one; this
        // unique index fails to build if two copied rows share a mutable record id.
        connection.execSQL(
            """
            CREATE UNIQUE INDEX IF NOT EXISTS `index_file_system_entry_file_system_entry_mutable_record_id` ON `file_system_entry` (`file_system_entry_mutable_record_id`)
            """.trimIndent(),
        )
        connection.execSQL(
            """
            CREATE INDEX IF NOT EXISTS `index_file_system_entry_file_system_entry_parent_directory_id` ON `file_system_entry` (`file_system_entry_parent_directory_id`)
            """.trimIndent(),
        )
        connection.execSQL(
            """
            CREATE INDEX IF NOT EXISTS `index_file_system_entry_file_system_entry_parent_volume_id` ON `file_system_entry` (`file_system_entry_parent_volume_id`)
            """.trimIndent(),
        )

        // Check the foreign keys of the rebuilt table
        foreignKeyCheck(connection, "file_system_entry")

        // Recreated only after the rebuild because it selects from file_system_entry; the left
        // joins keep entries that have no background_work or thumbnail row, with NULLs in those
        // columns.
        connection.execSQL(
            "CREATE VIEW `file_system_entry_and_all_detail` AS SELECT *\n        FROM file_system_entry\n        LEFT JOIN background_work\n            ON background_work_mutable_record_id = file_system_entry_mutable_record_id\n        LEFT JOIN thumbnail\n            ON thumbnail_file_system_entry_mutable_record_id = file_system_entry_mutable_record_id",
        )

        // Non-trashed entries sort by type, then by the GLOB flag, then by name. The cast turns
        // "10" into 10 and "2" into 2, so "2" comes before "10". A name such as "notes" casts to 0
        // and falls back to case-insensitive text order, and SQLite places numbers before text.
        connection.execSQL(
            "CREATE VIEW `file_system_entry_filtered` AS SELECT *,\n            CAST(file_system_entry_name AS NUMBER) AS file_system_entry_name_as_number,\n            file_system_entry_name GLOB '[^A-z0-9]' AS file_system_entry_name_starts_with_non_alphanumerical_character\n        FROM file_system_entry_and_all_detail\n        WHERE file_system_entry_is_trashed = 0\n        ORDER BY\n            file_system_entry_type ASC,\n            file_system_entry_name GLOB '[^A-z0-9]' DESC,\n            CASE\n                WHEN file_system_entry_name_as_number != 0\n                    THEN file_system_entry_name_as_number\n                ELSE\n                    file_system_entry_name COLLATE NOCASE\n            END ASC",
        )

        // Same columns and ordering for trashed rows; the aliased flag column holds the same GLOB
        // result that the filtered view repeats inline.
        connection.execSQL(
            "CREATE VIEW `trash_and_all_detail` AS SELECT *,\n            CAST(file_system_entry_name AS NUMBER) AS file_system_entry_name_as_number,\n            file_system_entry_name GLOB '[^A-z0-9]' AS file_system_entry_name_starts_with_non_alphanumerical_character\n        FROM file_system_entry_and_all_detail\n        WHERE file_system_entry_is_trashed = 1\n        ORDER BY \n            file_system_entry_type ASC,\n            file_system_entry_name_starts_with_non_alphanumerical_character DESC,\n            CASE\n                WHEN file_system_entry_name_as_number != 0\n                    THEN file_system_entry_name_as_number\n                ELSE\n                    file_system_entry_name COLLATE NOCASE\n            END ASC",
        )

        // Post-migration step of the auto-migration spec
        callback.onPostMigrate(connection)
    }
}
