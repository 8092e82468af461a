/*
 * Upgrades the database schema from version 21 to 22 by adding a nullable referral column to the
 * account table and rebuilding the four file-system views around that change. The views are
 * dropped first and then recreated in dependency order: the detail view is created before the
 * filtered and trash views, which select from it. Room runs migrate on the supplied connection
 * when a database at version 21 is opened by code that expects version 22.
 */
package app.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class Migration21To22 : Migration(21, 22) {
    override fun migrate(connection: SQLiteConnection) {
        // Each later statement recreates one of these names, so the drops must come first or the
        // CREATE VIEW statements would fail because a view with that name already exists.
        connection.execSQL("DROP VIEW file_system_entry_and_all_detail")
        connection.execSQL("DROP VIEW file_system_pointer_parent")
        connection.execSQL("DROP VIEW file_system_entry_filtered")
        connection.execSQL("DROP VIEW trash_and_all_detail")

        // Existing account rows get NULL in the new column, and nothing in this migration reads
        // it.
        connection.execSQL("ALTER TABLE `account` ADD COLUMN `account_referral_id` TEXT DEFAULT NULL")


        connection.execSQL("""CREATE VIEW `file_system_entry_and_all_detail` AS SELECT *
        FROM file_system_entry
        LEFT JOIN background_work
            ON background_work_mutable_record_id = file_system_entry_mutable_record_id
        LEFT JOIN thumbnail
            ON thumbnail_file_system_entry_mutable_record_id = file_system_entry_mutable_record_id""")

        // The volume join has no ON clause, so each pointer row is paired with every volume row.
        connection.execSQL("""CREATE VIEW `file_system_pointer_parent` AS SELECT * FROM file_system_pointer
            LEFT JOIN file_system_entry
                ON file_system_entry_id = file_system_pointer_directory_id
            LEFT JOIN volume""")
        // The pointer join has no ON clause, so every entry is paired with every pointer. isMatch
        // then keeps only the pairs where the entry's parent volume or parent directory is the one
        // the pointer names. Any other pointer type gives 0 and is dropped, and trashed entries
        // are excluded.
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
