/*
 * Adds a thumbnail table keyed to file_system_entry through the entry's mutable record id. It then
 * redefines file_system_entry_and_all_detail so that every entry row also carries its thumbnail
 * columns. The other three views are recreated with the same text as in Migration16To17. They are
 * dropped and recreated because they are built on file_system_entry_and_all_detail, directly or
 * indirectly.
 */
package app.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class Migration17To18 : Migration(17, 18) {
    override fun migrate(connection: SQLiteConnection) {
        // All four views are dropped together because file_system_entry_filtered and
        // trash_and_all_detail select from file_system_entry_and_all_detail, which changes below.
        connection.execSQL("DROP VIEW file_system_entry_and_all_detail")
        connection.execSQL("DROP VIEW file_system_pointer_parent")
        connection.execSQL("DROP VIEW file_system_entry_filtered")
        connection.execSQL("DROP VIEW trash_and_all_detail")

        // The foreign key targets file_system_entry_mutable_record_id, which the unique index from
        // Migration16To17 makes a valid parent key. Deleting an entry deletes its thumbnail row
        // through the cascade.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `thumbnail` (`thumbnail_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `thumbnail_file_system_entry_mutable_record_id` TEXT NOT NULL, `thumbnail_last_update_date_time` TEXT NOT NULL, `thumbnail_content_id` TEXT NOT NULL, `thumbnail_path` TEXT NOT NULL, FOREIGN KEY(`thumbnail_file_system_entry_mutable_record_id`) REFERENCES `file_system_entry`(`file_system_entry_mutable_record_id`) ON UPDATE NO ACTION ON DELETE CASCADE )"
        )
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_thumbnail_thumbnail_content_id` ON `thumbnail` (`thumbnail_content_id`)")
        // This index is unique, so each entry can have at most one thumbnail. As a result, the
        // LEFT JOIN on thumbnail below never adds extra rows for an entry.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_thumbnail_thumbnail_file_system_entry_mutable_record_id` ON `thumbnail` (`thumbnail_file_system_entry_mutable_record_id`)")

        // Entries without a thumbnail still appear, with NULL in every thumbnail column, because
        // both joins are LEFT JOINs.
        connection.execSQL(
            "CREATE VIEW `file_system_entry_and_all_detail` AS SELECT *\n        FROM file_system_entry\n        LEFT JOIN background_work\n            ON background_work_mutable_record_id = file_system_entry_mutable_record_id\n        LEFT JOIN thumbnail\n            ON thumbnail_file_system_entry_mutable_record_id = file_system_entry_mutable_record_id"
        )
        connection.execSQL(
            "CREATE VIEW `file_system_pointer_parent` AS SELECT * FROM file_system_pointer\n            LEFT JOIN file_system_entry\n                ON file_system_entry_id = file_system_pointer_directory_id\n            LEFT JOIN volume"
        )
        // The join with file_system_pointer has no ON clause, so each entry is paired with each
        // pointer row, and isMatch keeps only the matching pairs. Example: a pointer of type
        // "VOLUME" with volume id 3 keeps entries whose parent_volume_id is 3. An entry whose
        // parent_volume_id is NULL yields NULL, not 1, and is dropped. Any other pointer type
        // yields 0.
        connection.execSQL(
            "CREATE VIEW `file_system_entry_filtered` AS SELECT *,\n            CASE\n                WHEN file_system_pointer_type = \"VOLUME\"\n                    THEN file_system_entry_parent_volume_id = file_system_pointer_volume_id\n                WHEN file_system_pointer_type = \"DIRECTORY\"\n                    THEN file_system_entry_parent_directory_id = file_system_pointer_directory_id\n                ELSE 0\n            END isMatch,\n            CAST(file_system_entry_name AS NUMBER) AS file_system_entry_name_as_number,\n            file_system_entry_name GLOB '[^A-z0-9]' AS file_system_entry_name_starts_with_non_alphanumerical_character\n        FROM (\n            SELECT *\n            FROM file_system_entry_and_all_detail\n            LEFT JOIN file_system_pointer\n            LEFT JOIN volume\n                ON volume_id = file_system_entry_parent_volume_id\n        )\n        WHERE isMatch = 1 AND file_system_entry_is_trashed = 0\n        ORDER BY \n            file_system_entry_type ASC,\n            file_system_entry_name_starts_with_non_alphanumerical_character DESC,\n            CASE\n                WHEN file_system_entry_name_as_number != 0\n                    THEN file_system_entry_name_as_number\n                ELSE\n                    file_system_entry_name COLLATE NOCASE\n            END ASC"
        )
        connection.execSQL(
            "CREATE VIEW `trash_and_all_detail` AS SELECT *,\n            CAST(file_system_entry_name AS NUMBER) AS file_system_entry_name_as_number,\n            file_system_entry_name GLOB '[^A-z0-9]' AS file_system_entry_name_starts_with_non_alphanumerical_character\n        FROM file_system_entry_and_all_detail\n        WHERE file_system_entry_is_trashed = 1\n        ORDER BY \n            file_system_entry_type ASC,\n            file_system_entry_name_starts_with_non_alphanumerical_character DESC,\n            CASE\n                WHEN file_system_entry_name_as_number != 0\n                    THEN file_system_entry_name_as_number\n                ELSE\n                    file_system_entry_name COLLATE NOCASE\n            END ASC"
        )
    }
}
