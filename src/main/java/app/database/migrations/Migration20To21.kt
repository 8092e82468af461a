/*
 * Creates a new, empty file_sorting table and leaves the other tables as they are. The four views
 * are dropped and recreated with the same text as in Migration19To20, so that the view definitions
 * match what Room expects for version 21.
 */
package app.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class Migration20To21 : Migration(20, 21) {
    override fun migrate(connection: SQLiteConnection) {
        // Dropping the views before creating the new table, then recreating them, keeps this step
        // in the same shape as the earlier migrations.
        connection.execSQL("DROP VIEW file_system_entry_and_all_detail")
        connection.execSQL("DROP VIEW file_system_pointer_parent")
        connection.execSQL("DROP VIEW file_system_entry_filtered")
        connection.execSQL("DROP VIEW trash_and_all_detail")

        // file_sorting_file_sorting_rule is nullable, so a row keyed by id can exist without a
        // rule set. No row is inserted here.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `file_sorting` (`file_sorting_file_sorting_rule` TEXT, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))"
        )

        // Unchanged definition: every file_system_entry row appears once, even without a
        // background_work or thumbnail row, because both joins are LEFT JOINs.
        connection.execSQL(
            "CREATE VIEW `file_system_entry_and_all_detail` AS SELECT *\n        FROM file_system_entry\n        LEFT JOIN background_work\n            ON background_work_mutable_record_id = file_system_entry_mutable_record_id\n        LEFT JOIN thumbnail\n            ON thumbnail_file_system_entry_mutable_record_id = file_system_entry_mutable_record_id"
        )
        connection.execSQL(
            "CREATE VIEW `file_system_pointer_parent` AS SELECT * FROM file_system_pointer\n            LEFT JOIN file_system_entry\n                ON file_system_entry_id = file_system_pointer_directory_id\n            LEFT JOIN volume"
        )
        connection.execSQL(
            "CREATE VIEW `file_system_entry_filtered` AS SELECT *,\n            CASE\n                WHEN file_system_pointer_type = \"VOLUME\"\n                    THEN file_system_entry_parent_volume_id = file_system_pointer_volume_id\n                WHEN file_system_pointer_type = \"DIRECTORY\"\n                    THEN file_system_entry_parent_directory_id = file_system_pointer_directory_id\n                ELSE 0\n            END isMatch,\n            CAST(file_system_entry_name AS NUMBER) AS file_system_entry_name_as_number,\n            file_system_entry_name GLOB '[^A-z0-9]' AS file_system_entry_name_starts_with_non_alphanumerical_character\n        FROM (\n            SELECT *\n            FROM file_system_entry_and_all_detail\n            LEFT JOIN file_system_pointer\n            LEFT JOIN volume\n                ON volume_id = file_system_entry_parent_volume_id\n        )\n        WHERE isMatch = 1 AND file_system_entry_is_trashed = 0\n        ORDER BY \n            file_system_entry_type ASC,\n            file_system_entry_name_starts_with_non_alphanumerical_character DESC,\n            CASE\n                WHEN file_system_entry_name_as_number != 0\n                    THEN file_system_entry_name_as_number\n                ELSE\n                    file_system_entry_name COLLATE NOCASE\n            END ASC"
        )
        // The trash view orders entries the same way as file_system_entry_filtered: type first,
        // then the GLOB flag descending, then numeric names by value before the other names
        // compared without case.
        connection.execSQL(
            "CREATE VIEW `trash_and_all_detail` AS SELECT *,\n            CAST(file_system_entry_name AS NUMBER) AS file_system_entry_name_as_number,\n            file_system_entry_name GLOB '[^A-z0-9]' AS file_system_entry_name_starts_with_non_alphanumerical_character\n        FROM file_system_entry_and_all_detail\n        WHERE file_system_entry_is_trashed = 1\n        ORDER BY \n            file_system_entry_type ASC,\n            file_system_entry_name_starts_with_non_alphanumerical_character DESC,\n            CASE\n                WHEN file_system_entry_name_as_number != 0\n                    THEN file_system_entry_name_as_number\n                ELSE\n                    file_system_entry_name COLLATE NOCASE\n            END ASC"
        )
    }
}
