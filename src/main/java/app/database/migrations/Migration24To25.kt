/*
 * Upgrades the schema from version 24 to 25 by dropping the file_system_pointer table and the
 * pointer-based view, and by rewriting the filtered view to list every untrashed entry with no
 * pointer matching. After all the views exist, it hands the connection to a Migration24To25Spec
 * instance through onPostMigrate, so that step sees the final schema.
 */
package app.database.migrations

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import migrationspec.Migration24To25Spec

class Migration24To25 : Migration(24, 25) {
    /**
     * The spec is created once per migration object and is used only at the end of migrate.
     */
    val callback: AutoMigrationSpec = Migration24To25Spec()
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("DROP VIEW file_system_entry_and_all_detail")
        connection.execSQL("DROP VIEW file_system_pointer_parent")
        connection.execSQL("DROP VIEW file_system_entry_filtered")
        connection.execSQL("DROP VIEW trash_and_all_detail")


        // The table is dropped after the views that read it, so no recreated view refers to it.
        // file_system_pointer_parent is not recreated.
        connection.execSQL("""DROP TABLE `file_system_pointer`""")


        connection.execSQL("""CREATE VIEW `file_system_entry_and_all_detail` AS SELECT *
        FROM file_system_entry
        LEFT JOIN background_work
            ON background_work_mutable_record_id = file_system_entry_mutable_record_id
        LEFT JOIN thumbnail
            ON thumbnail_file_system_entry_mutable_record_id = file_system_entry_mutable_record_id""")
        // The ORDER BY repeats the GLOB expression instead of using its alias, and both give the
        // same value for each row.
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

        // This call runs last, so the spec's post-migration step works against the rebuilt views.
        callback.onPostMigrate(connection)
    }
}
