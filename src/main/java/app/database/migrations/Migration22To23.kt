/*
 * Upgrades the schema from version 22 to 23 by creating a presentation table and by dropping and
 * recreating the same four file-system views with unchanged definitions. The drops run first so
 * that each CREATE VIEW finds its name free. The detail view is rebuilt before the two views that
 * read from it.
 */
package app.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class Migration22To23 : Migration(22, 23) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("DROP VIEW file_system_entry_and_all_detail")
        connection.execSQL("DROP VIEW file_system_pointer_parent")
        connection.execSQL("DROP VIEW file_system_entry_filtered")
        connection.execSQL("DROP VIEW trash_and_all_detail")


        // IF NOT EXISTS leaves an existing presentation table untouched. The id column is the
        // primary key, and presentation_mode may be NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `presentation` (`presentation_mode` TEXT, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))")


        connection.execSQL("""CREATE VIEW `file_system_entry_and_all_detail` AS SELECT *
        FROM file_system_entry
        LEFT JOIN background_work
            ON background_work_mutable_record_id = file_system_entry_mutable_record_id
        LEFT JOIN thumbnail
            ON thumbnail_file_system_entry_mutable_record_id = file_system_entry_mutable_record_id""")
        connection.execSQL("""CREATE VIEW `file_system_pointer_parent` AS SELECT * FROM file_system_pointer
            LEFT JOIN file_system_entry
                ON file_system_entry_id = file_system_pointer_directory_id
            LEFT JOIN volume""")
        // Names are cast to a number for sorting. A name like '10' becomes 10 and a name like
        // 'photo' becomes 0, so the CASE orders numeric names by value and falls back to a
        // case-insensitive name comparison whenever the cast gives 0.
        connection.execSQL("""CREATE VIEW `file_system_entry_filtered` AS SELECT *,
            CASE
                WHEN file_system_pointer_type = "VOLUME"
                    THEN file_system_entry_parent_volume_id = file_system_pointer_volume_id
                WHEN file_system_pointer_type = "DIRECTORY"
                    THEN file_system_entry_parent_directory_id = file_system_pointer_directory_id
                ELSE 0
            END isMatch,
            CAST(file_system_entry_name AS NUMBER) AS file_system_entry_name_as_number,
            file_system_entry_name GLOB '[^A-z0-9]' AS file_system_entry_name_starts_with_non_alphanumerical_character
        FROM (
            SELECT *
            FROM file_system_entry_and_all_detail
            LEFT JOIN file_system_pointer
            LEFT JOIN volume
                ON volume_id = file_system_entry_parent_volume_id
        )
        WHERE isMatch = 1 AND file_system_entry_is_trashed = 0
        ORDER BY 
            file_system_entry_type ASC,
            file_system_entry_name_starts_with_non_alphanumerical_character DESC,
            CASE
                WHEN file_system_entry_name_as_number != 0
                    THEN file_system_entry_name_as_number
                ELSE
                    file_system_entry_name COLLATE NOCASE
            END ASC""")
        // This view uses the same ordering as the filtered view but keeps trashed entries only. It
        // has no pointer or volume join and no isMatch filter, so rows come straight from the
        // detail view.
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
