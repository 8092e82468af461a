/*
 * Moves the schema from version 31 to 32 by adding a required text column to environment and
 * rebuilding three views around it. The views are dropped, the table is altered, and then the
 * views are recreated so the base join view exists before the two views that read from it. Those
 * two views split entries by trash flag and sort them the same way.
 */
package app.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

internal class Migration31To32 : Migration(31, 32) {

    override fun migrate(connection: SQLiteConnection) {
        // DROP VIEW without IF EXISTS fails when the view is absent, which aborts the migration.
        connection.execSQL(sql = "DROP VIEW file_system_entry_and_all_detail")
        connection.execSQL(sql = "DROP VIEW file_system_entry_filtered")
        connection.execSQL(sql = "DROP VIEW trash_and_all_detail")

        // SQLite needs a default to add a NOT NULL column, and every existing environment row
        // takes that default.
        connection.execSQL(
            sql = "ALTER TABLE `environment` ADD COLUMN `environment_mutable_platform_url` TEXT NOT NULL DEFAULT ''"
        )

        // The LEFT JOINs keep entries that have no background work or thumbnail row and leave
        // those columns NULL; several matching rows repeat an entry.
        connection.execSQL(
            sql = """
                CREATE VIEW `file_system_entry_and_all_detail` AS SELECT *
                        FROM file_system_entry
                        LEFT JOIN background_work
                            ON background_work_mutable_record_id = file_system_entry_mutable_record_id
                        LEFT JOIN thumbnail
                            ON thumbnail_file_system_entry_mutable_record_id = file_system_entry_mutable_record_id
            """.trimIndent()
        )

        // Sorts by type first, then puts rows whose GLOB flag is 1 first; CAST keeps a leading
        // numeric prefix, so "9" (9) sorts before "10" (10), while names that cast to 0 sort as
        // text, ignoring case.
        connection.execSQL(
            sql = """
                CREATE VIEW `file_system_entry_filtered` AS SELECT *,
                            CAST(file_system_entry_name AS NUMBER) AS file_system_entry_name_as_number,
                            file_system_entry_name GLOB '[^A-z0-9]' AS file_system_entry_name_starts_with_non_alphanumerical_character
                        FROM file_system_entry_and_all_detail
                        WHERE file_system_entry_is_trashed = 0
                        ORDER BY
                            file_system_entry_type ASC,
                            file_system_entry_name GLOB '[^A-z0-9]' DESC,
                            CASE
                                WHEN file_system_entry_name_as_number != 0
                                    THEN file_system_entry_name_as_number
                                ELSE
                                    file_system_entry_name COLLATE NOCASE
                            END ASC
            """.trimIndent()
        )

        // Mirrors the view above but keeps only entries whose trash flag is 1.
        connection.execSQL(
            sql = """
                CREATE VIEW `trash_and_all_detail` AS SELECT *,
                            CAST(file_system_entry_name AS NUMBER) AS file_system_entry_name_as_number,
                            file_system_entry_name GLOB '[^A-z0-9]' AS file_system_entry_name_starts_with_non_alphanumerical_character
                        FROM file_system_entry_and_all_detail
                        WHERE file_system_entry_is_trashed = 1
                        ORDER BY 
                            file_system_entry_type ASC,
                            file_system_entry_name_starts_with_non_alphanumerical_character DESC,
                            CASE
                                WHEN file_system_entry_name_as_number != 0
                                    THEN file_system_entry_name_as_number
                                ELSE
                                    file_system_entry_name COLLATE NOCASE
                            END ASC
            """.trimIndent()
        )
    }

}
