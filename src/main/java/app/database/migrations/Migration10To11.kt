/*
 * Moves the database schema from version 10 to 11 by adding a trashed flag to file system entries,
 * a trash table owned by a workspace, and a view that lists trashed entries. Room runs migrate
 * once on the open connection when it upgrades a version 10 database. The three existing views are
 * dropped first and rebuilt after the table changes, so each one is defined over the altered
 * file_system_entry table. The new trash view is created last because it reads from
 * file_system_entry_and_all_detail.
 */
package app.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class Migration10To11 : Migration(10, 11) {
    override fun migrate(connection: SQLiteConnection) {
        // Views are removed before the ALTER TABLE and recreated afterwards in dependency order,
        // with the base view first.
        connection.execSQL("DROP VIEW file_system_entry_and_all_detail")
        connection.execSQL("DROP VIEW file_system_pointer_parent")
        connection.execSQL("DROP VIEW file_system_entry_filtered")
        // Existing rows take the default of 0, so they stay in the filtered view and stay out of
        // the trash view until the flag is set to 1.
        connection.execSQL("ALTER TABLE `file_system_entry` ADD COLUMN `file_system_entry_is_trashed` INTEGER NOT NULL DEFAULT false")
        // Deleting a workspace cascades to its trash rows.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `trash` (`trash_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `trash_last_update_date_time` TEXT NOT NULL, `trash_mutable_record_id` TEXT NOT NULL, `trash_parent_id` INTEGER NOT NULL, FOREIGN KEY(`trash_parent_id`) REFERENCES `workspace`(`workspace_id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Unique, so at most one trash row can exist per mutable record id, and a duplicate insert
        // fails.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_trash_trash_mutable_record_id` ON `trash` (`trash_mutable_record_id`)")
        // Index on the foreign key column, which the cascade from workspace looks rows up by.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_trash_trash_parent_id` ON `trash` (`trash_parent_id`)")
        // Rebuilt before the other views because file_system_entry_filtered and
        // trash_and_all_detail both select from it.
        connection.execSQL("CREATE VIEW `file_system_entry_and_all_detail` AS SELECT *\n        FROM file_system_entry\n        LEFT JOIN background_work\n            ON background_work_mutable_record_id = file_system_entry_mutable_record_id")
        connection.execSQL("CREATE VIEW `file_system_pointer_parent` AS SELECT * FROM file_system_pointer\n            LEFT JOIN file_system_entry\n                ON file_system_entry_id = file_system_pointer_directory_id\n            LEFT JOIN volume")
        // The LEFT JOIN to file_system_pointer has no ON clause, so each entry is paired with each
        // pointer row, and isMatch keeps a pair only when it is 1. A VOLUME pointer matches any
        // entry that has a parent volume, and a DIRECTORY pointer matches children of its
        // directory. Names that cast to a nonzero number sort by value ahead of text names: "10",
        // "9", "b" come out as 9, 10, b.
        connection.execSQL("CREATE VIEW `file_system_entry_filtered` AS SELECT *,\n            CASE\n                WHEN file_system_pointer_type = \"VOLUME\"\n                    THEN file_system_entry_parent_volume_id IS NOT NULL\n                WHEN file_system_pointer_type = \"DIRECTORY\"\n                    THEN file_system_entry_parent_directory_id = file_system_pointer_directory_id\n                ELSE 0\n            END isMatch,\n            CAST(file_system_entry_name AS NUMBER) AS file_system_entry_name_as_number,\n            file_system_entry_name GLOB '[^A-z0-9]' AS file_system_entry_name_starts_with_non_alphanumerical_character\n        FROM\n        (\n            SELECT *\n            FROM file_system_entry_and_all_detail\n            LEFT JOIN file_system_pointer\n            LEFT JOIN volume\n                ON volume_id = file_system_entry_parent_volume_id\n        )\n        WHERE isMatch = 1 AND file_system_entry_is_trashed = 0\n        ORDER BY \n            file_system_entry_type ASC,\n            file_system_entry_name_starts_with_non_alphanumerical_character DESC,\n            CASE\n                WHEN file_system_entry_name_as_number != 0\n                    THEN file_system_entry_name_as_number\n                ELSE\n                    file_system_entry_name COLLATE NOCASE\n            END ASC")
        // Rows with the flag set to 1, sorted by the same rules as the filtered view but with no
        // pointer or volume join.
        connection.execSQL("CREATE VIEW `trash_and_all_detail` AS SELECT *,\n            CAST(file_system_entry_name AS NUMBER) AS file_system_entry_name_as_number,\n            file_system_entry_name GLOB '[^A-z0-9]' AS file_system_entry_name_starts_with_non_alphanumerical_character\n        FROM file_system_entry_and_all_detail\n        WHERE file_system_entry_is_trashed = 1\n        ORDER BY \n            file_system_entry_type ASC,\n            file_system_entry_name_starts_with_non_alphanumerical_character DESC,\n            CASE\n                WHEN file_system_entry_name_as_number != 0\n                    THEN file_system_entry_name_as_number\n                ELSE\n                    file_system_entry_name COLLATE NOCASE\n            END ASC")
    }
}
