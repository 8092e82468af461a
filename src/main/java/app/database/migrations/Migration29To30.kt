/*
 * Upgrades from version 29 to 30 by adding two zitadel columns to the environment table in place.
 * The views are dropped before the change and recreated after it. No spec callback exists here, so
 * the migration ends once the views are back.
 */
package app.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

@Suppress("ktlint:standard:class-naming")
class Migration29To30 : Migration(29, 30) {
    /**
     * Requires all three views to exist at version 29, because DROP VIEW without IF EXISTS throws
     * otherwise.
     */
    override fun migrate(connection: SQLiteConnection) {
        // Drop all views
        connection.execSQL("DROP VIEW file_system_entry_and_all_detail")
        connection.execSQL("DROP VIEW file_system_entry_filtered")
        connection.execSQL("DROP VIEW trash_and_all_detail")

        // Migrate the environment table by adding zitadel client id and domain
        connection.execSQL(
            """
            ALTER TABLE `environment` ADD COLUMN `environment_zitadel_client_id` TEXT NOT NULL DEFAULT ''
            """.trimIndent(),
        )
        // SQLite accepts ADD COLUMN with NOT NULL only when a default is given. Every existing
        // environment row receives that default in both new columns, and the table keeps its rows
        // and ids without a rebuild.
        connection.execSQL(
            """
            ALTER TABLE `environment` ADD COLUMN `environment_zitadel_domain` TEXT NOT NULL DEFAULT ''
            """.trimIndent(),
        )

        // Restored with the earlier definitions; environment is not read by any of the three
        // views.
        connection.execSQL(
            "CREATE VIEW `file_system_entry_and_all_detail` AS SELECT *\n        FROM file_system_entry\n        LEFT JOIN background_work\n            ON background_work_mutable_record_id = file_system_entry_mutable_record_id\n        LEFT JOIN thumbnail\n            ON thumbnail_file_system_entry_mutable_record_id = file_system_entry_mutable_record_id",
        )

        // Depends on file_system_entry_and_all_detail, which is why it is created second.
        connection.execSQL(
            "CREATE VIEW `file_system_entry_filtered` AS SELECT *,\n            CAST(file_system_entry_name AS NUMBER) AS file_system_entry_name_as_number,\n            file_system_entry_name GLOB '[^A-z0-9]' AS file_system_entry_name_starts_with_non_alphanumerical_character\n        FROM file_system_entry_and_all_detail\n        WHERE file_system_entry_is_trashed = 0\n        ORDER BY\n            file_system_entry_type ASC,\n            file_system_entry_name GLOB '[^A-z0-9]' DESC,\n            CASE\n                WHEN file_system_entry_name_as_number != 0\n                    THEN file_system_entry_name_as_number\n                ELSE\n                    file_system_entry_name COLLATE NOCASE\n            END ASC",
        )

        // Created last, like the filtered view, because it reads the joined base view.
        connection.execSQL(
            "CREATE VIEW `trash_and_all_detail` AS SELECT *,\n            CAST(file_system_entry_name AS NUMBER) AS file_system_entry_name_as_number,\n            file_system_entry_name GLOB '[^A-z0-9]' AS file_system_entry_name_starts_with_non_alphanumerical_character\n        FROM file_system_entry_and_all_detail\n        WHERE file_system_entry_is_trashed = 1\n        ORDER BY \n            file_system_entry_type ASC,\n            file_system_entry_name_starts_with_non_alphanumerical_character DESC,\n            CASE\n                WHEN file_system_entry_name_as_number != 0\n                    THEN file_system_entry_name_as_number\n                ELSE\n                    file_system_entry_name COLLATE NOCASE\n            END ASC",
        )
    }
}
