/*
 * Creates a new, empty environment table and leaves every existing table untouched. The four views
 * are still dropped and recreated with the same text as in Migration18To19, so after this step the
 * view definitions match what Room expects for version 20.
 */
package app.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class Migration19To20 : Migration(19, 20) {
    override fun migrate(connection: SQLiteConnection) {
        // No table these views read is changed here. Dropping and recreating them keeps each
        // definition identical to the one Room expects.
        connection.execSQL("DROP VIEW file_system_entry_and_all_detail")
        connection.execSQL("DROP VIEW file_system_pointer_parent")
        connection.execSQL("DROP VIEW file_system_entry_filtered")
        connection.execSQL("DROP VIEW trash_and_all_detail")

        // All seven environment columns are NOT NULL and have no defaults. Any row inserted later
        // must therefore supply every one of them. The table is keyed by the integer id column.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `environment` (`environment_analytics_token` TEXT NOT NULL, `environment_authentication_audience` TEXT NOT NULL, `environment_authentication_client_id` TEXT NOT NULL, `environment_authentication_domain` TEXT NOT NULL, `environment_helper_node_url` TEXT NOT NULL, `environment_payment_url` TEXT NOT NULL, `environment_platform_url` TEXT NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))"
        )

        // Same as in Migration18To19: entries left-joined with background_work and with at most
        // one thumbnail each.
        connection.execSQL(
            "CREATE VIEW `file_system_entry_and_all_detail` AS SELECT *\n        FROM file_system_entry\n        LEFT JOIN background_work\n            ON background_work_mutable_record_id = file_system_entry_mutable_record_id\n        LEFT JOIN thumbnail\n            ON thumbnail_file_system_entry_mutable_record_id = file_system_entry_mutable_record_id"
        )
        connection.execSQL(
            "CREATE VIEW `file_system_pointer_parent` AS SELECT * FROM file_system_pointer\n            LEFT JOIN file_system_entry\n                ON file_system_entry_id = file_system_pointer_directory_id\n            LEFT JOIN volume"
        )
        // Carries over the same filtering and sorting as in earlier versions. isMatch must equal 1
        // exactly, so NULL and 0 results are both excluded.
        connection.execSQL(
            "CREATE VIEW `file_system_entry_filtered` AS SELECT *,\n            CASE\n                WHEN file_system_pointer_type = \"VOLUME\"\n                    THEN file_system_entry_parent_volume_id = file_system_pointer_volume_id\n                WHEN file_system_pointer_type = \"DIRECTORY\"\n                    THEN file_system_entry_parent_directory_id = file_system_pointer_directory_id\n                ELSE 0\n            END isMatch,\n            CAST(file_system_entry_name AS NUMBER) AS file_system_entry_name_as_number,\n            file_system_entry_name GLOB '[^A-z0-9]' AS file_system_entry_name_starts_with_non_alphanumerical_character\n        FROM (\n            SELECT *\n            FROM file_system_entry_and_all_detail\n            LEFT JOIN file_system_pointer\n            LEFT JOIN volume\n                ON volume_id = file_system_entry_parent_volume_id\n        )\n        WHERE isMatch = 1 AND file_system_entry_is_trashed = 0\n        ORDER BY \n            file_system_entry_type ASC,\n            file_system_entry_name_starts_with_non_alphanumerical_character DESC,\n            CASE\n                WHEN file_system_entry_name_as_number != 0\n                    THEN file_system_entry_name_as_number\n                ELSE\n                    file_system_entry_name COLLATE NOCASE\n            END ASC"
        )
        connection.execSQL(
            "CREATE VIEW `trash_and_all_detail` AS SELECT *,\n            CAST(file_system_entry_name AS NUMBER) AS file_system_entry_name_as_number,\n            file_system_entry_name GLOB '[^A-z0-9]' AS file_system_entry_name_starts_with_non_alphanumerical_character\n        FROM file_system_entry_and_all_detail\n        WHERE file_system_entry_is_trashed = 1\n        ORDER BY \n            file_system_entry_type ASC,\n            file_system_entry_name_starts_with_non_alphanumerical_character DESC,\n            CASE\n                WHEN file_system_entry_name_as_number != 0\n                    THEN file_system_entry_name_as_number\n                ELSE\n                    file_system_entry_name COLLATE NOCASE\n            END ASC"
        )
    }
}
