/*
 * Moves the schema from version 32 to 33 by adding a required text column to environment. The
 * three views are dropped, the table is changed, and the views are rebuilt with the same SQL as in
 * the 31 to 32 step. The join view is created first because the filtered and trash views select
 * from it, and those two share one ordering.
 */
package app.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * Room runs this on the upgrade path from version 32 to 33.
 */
internal class Migration32To33 : Migration(32, 33) {

    override fun migrate(connection: SQLiteConnection) {
        // Views go first; each drop has no IF EXISTS, so a view missing here raises an error.
        connection.execSQL(sql = "DROP VIEW file_system_entry_and_all_detail")
        connection.execSQL(sql = "DROP VIEW file_system_entry_filtered")
        connection.execSQL(sql = "DROP VIEW trash_and_all_detail")

        // The DEFAULT clause is what lets SQLite add a NOT NULL column to a table that already
        // holds rows.
        connection.execSQL(
            sql = "ALTER TABLE `environment` ADD COLUMN `environment_user_profile_url` TEXT NOT NULL DEFAULT ''"
        )

        // Every file_system_entry row appears at least once; unmatched joined columns are NULL,
        // and multiple background_work or thumbnail matches multiply its rows.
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

        // Keeps only untrashed entries; a name like "3" casts to 3 and sorts numerically, while
        // "a" casts to 0 and falls to the case-insensitive text branch; ascending type outranks
        // both.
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

        // Uses the same selected columns and sort keys as the view above, restricted to trashed
        // entries.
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
