/*
 * Upgrades the schema from version 23 to 24 by adding a photo_backup_settings table tied to a
 * directory entry, and by rebuilding the four file-system views with the same definitions as
 * before. The views are dropped first. Then the table and its unique index are created, and
 * finally the views are recreated, with the detail view ahead of the views that select from it.
 */
package app.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class Migration23To24 : Migration(23, 24) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("DROP VIEW file_system_entry_and_all_detail")
        connection.execSQL("DROP VIEW file_system_pointer_parent")
        connection.execSQL("DROP VIEW file_system_entry_filtered")
        connection.execSQL("DROP VIEW trash_and_all_detail")


        // Each settings row points at a file_system_entry row through its mutable record id. When
        // foreign key enforcement is on, ON DELETE CASCADE removes the settings row once that
        // entry row is deleted, while changes to the referenced id are not propagated. The two
        // flags are stored as non-null integers, and the last backup time may be NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `photo_backup_settings` (`photo_backup_settings_directory_mutable_record_id` TEXT NOT NULL, `photo_backup_settings_last_backup_date_time` TEXT, `photo_backup_settings_photo_backup_enabled` INTEGER NOT NULL, `photo_backup_settings_mobile_data_enabled` INTEGER NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`photo_backup_settings_directory_mutable_record_id`) REFERENCES `file_system_entry`(`file_system_entry_mutable_record_id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // The unique index allows at most one settings row per directory record id, so inserting a
        // second row for the same directory fails.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_photo_backup_settings_photo_backup_settings_directory_mutable_record_id` ON `photo_backup_settings` (`photo_backup_settings_directory_mutable_record_id`)")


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
        // The GLOB column is sorted DESC, so within each entry type the rows where it is 1 come
        // before the rows where it is 0.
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
        // This view is rebuilt unchanged, so trash listings keep the same three-level sort order
        // as the filtered view.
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
