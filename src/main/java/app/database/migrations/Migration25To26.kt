/*
 * Upgrades the schema from version 25 to 26 by adding two nullable text columns to
 * file_system_entry and rebuilding the three views that remain after version 25. Only three views
 * are dropped because file_system_pointer_parent no longer exists at version 25. The detail view
 * is recreated before the filtered and trash views that select from it.
 */
package app.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class Migration25To26 : Migration(25, 26) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("DROP VIEW file_system_entry_and_all_detail")
        connection.execSQL("DROP VIEW file_system_entry_filtered")
        connection.execSQL("DROP VIEW trash_and_all_detail")

        // Both new columns default to NULL, so existing entries hold no value in them after the
        // upgrade.
        connection.execSQL("ALTER TABLE `file_system_entry` ADD COLUMN `file_system_entry_asset_cloud_identifier` TEXT DEFAULT NULL")
        connection.execSQL("ALTER TABLE `file_system_entry` ADD COLUMN `file_system_entry_children_asset_cloud_identifiers_string` TEXT DEFAULT NULL")

        // The definition is the same as before, and the filtered and trash views below read their
        // entry columns through this view.
        connection.execSQL("""CREATE VIEW `file_system_entry_and_all_detail` AS SELECT *
        FROM file_system_entry
        LEFT JOIN background_work
            ON background_work_mutable_record_id = file_system_entry_mutable_record_id
        LEFT JOIN thumbnail
            ON thumbnail_file_system_entry_mutable_record_id = file_system_entry_mutable_record_id""")

        // This view filters only on the trash flag. For example, the names '2', '10' and 'notes'
        // of the same type all get 0 from the GLOB column. The casts give 2, 10 and 0, so the rows
        // sort as 2, then 10, then 'notes', because SQLite orders numbers before text.
        connection.execSQL("""CREATE VIEW `file_system_entry_filtered` AS SELECT *,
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
            END ASC""")
        connection.execSQL("""CREATE VIEW `trash_and_all_detail` AS SELECT *,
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
            END ASC""")
    }
}
