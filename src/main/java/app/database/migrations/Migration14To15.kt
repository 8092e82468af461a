/*
 * Moves the schema from version 14 to 15 without touching any table; it only drops the four views
 * and creates them again. All drops come before any create. file_system_entry_and_all_detail is
 * recreated first because the filtered and trash views select from it. Room checks views against
 * the SQL it expects, so the exact text written here is what a version 15 database holds.
 */
package app.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class Migration14To15 : Migration(14, 15) {
    override fun migrate(connection: SQLiteConnection) {
        // The base view is dropped first, and all four are gone before any view is recreated.
        connection.execSQL("DROP VIEW file_system_entry_and_all_detail")
        connection.execSQL("DROP VIEW file_system_pointer_parent")
        connection.execSQL("DROP VIEW file_system_entry_filtered")
        connection.execSQL("DROP VIEW trash_and_all_detail")
        // An entry appears once for each matching background_work row, or once with NULLs if there
        // is none.
        connection.execSQL("CREATE VIEW `file_system_entry_and_all_detail` AS SELECT *\n        FROM file_system_entry\n        LEFT JOIN background_work\n            ON background_work_mutable_record_id = file_system_entry_mutable_record_id")
        // LEFT JOIN volume has no ON clause, so each pointer row is paired with each volume row.
        connection.execSQL("CREATE VIEW `file_system_pointer_parent` AS SELECT * FROM file_system_pointer\n            LEFT JOIN file_system_entry\n                ON file_system_entry_id = file_system_pointer_directory_id\n            LEFT JOIN volume")
        // Rows are ordered by type, then by the GLOB flag with 1 first, then by name. Within one
        // group, "3", "20", "B" sort as 3, 20 and then B, because SQLite orders numeric values
        // before text.
        connection.execSQL("CREATE VIEW `file_system_entry_filtered` AS SELECT *,\n            CASE\n                WHEN file_system_pointer_type = \"VOLUME\"\n                    THEN file_system_entry_parent_volume_id = file_system_pointer_volume_id\n                WHEN file_system_pointer_type = \"DIRECTORY\"\n                    THEN file_system_entry_parent_directory_id = file_system_pointer_directory_id\n                ELSE 0\n            END isMatch,\n            CAST(file_system_entry_name AS NUMBER) AS file_system_entry_name_as_number,\n            file_system_entry_name GLOB '[^A-z0-9]' AS file_system_entry_name_starts_with_non_alphanumerical_character\n        FROM (\n            SELECT *\n            FROM file_system_entry_and_all_detail\n            LEFT JOIN file_system_pointer\n            LEFT JOIN volume\n                ON volume_id = file_system_entry_parent_volume_id\n        )\n        WHERE isMatch = 1 AND file_system_entry_is_trashed = 0\n        ORDER BY \n            file_system_entry_type ASC,\n            file_system_entry_name_starts_with_non_alphanumerical_character DESC,\n            CASE\n                WHEN file_system_entry_name_as_number != 0\n                    THEN file_system_entry_name_as_number\n                ELSE\n                    file_system_entry_name COLLATE NOCASE\n            END ASC")
        // Only trashed rows are listed. With no pointer join, each trashed entry appears once per
        // row it yields from file_system_entry_and_all_detail.
        connection.execSQL("CREATE VIEW `trash_and_all_detail` AS SELECT *,\n            CAST(file_system_entry_name AS NUMBER) AS file_system_entry_name_as_number,\n            file_system_entry_name GLOB '[^A-z0-9]' AS file_system_entry_name_starts_with_non_alphanumerical_character\n        FROM file_system_entry_and_all_detail\n        WHERE file_system_entry_is_trashed = 1\n        ORDER BY \n            file_system_entry_type ASC,\n            file_system_entry_name_starts_with_non_alphanumerical_character DESC,\n            CASE\n                WHEN file_system_entry_name_as_number != 0\n                    THEN file_system_entry_name_as_number\n                ELSE\n                    file_system_entry_name COLLATE NOCASE\n            END ASC")
    }
}
