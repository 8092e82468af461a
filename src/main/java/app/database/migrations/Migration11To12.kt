/*
 * Moves the schema from version 11 to 12 by adding an account table that stores storage figures
 * for a user. The four views are dropped before the table is created and recreated afterwards in
 * dependency order. file_system_entry_and_all_detail comes first because the filtered and trash
 * views select from it. Room runs migrate once on the open connection when it upgrades a version
 * 11 database.
 */
package app.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class Migration11To12 : Migration(11, 12) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("DROP VIEW file_system_entry_and_all_detail")
        connection.execSQL("DROP VIEW file_system_pointer_parent")
        connection.execSQL("DROP VIEW file_system_entry_filtered")
        // Dropped along with the others because it reads from file_system_entry_and_all_detail,
        // which is rebuilt below.
        connection.execSQL("DROP VIEW trash_and_all_detail")
        // Deleting a user cascades to its account rows through account_user_id.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `account` (`account_remote_id` TEXT NOT NULL, `account_user_id` TEXT NOT NULL, `account_available_storage_amount_in_bytes` INTEGER NOT NULL, `account_has_subscriptions` INTEGER NOT NULL, `account_used_storage_amount_in_bytes` INTEGER NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`account_user_id`) REFERENCES `user`(`user_remote_id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Unique, so no two rows can share a remote account id, and an insert with a duplicate
        // fails.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_account_account_remote_id` ON `account` (`account_remote_id`)")
        // Recreated first because the filtered and trash views read from it.
        connection.execSQL("CREATE VIEW `file_system_entry_and_all_detail` AS SELECT *\n        FROM file_system_entry\n        LEFT JOIN background_work\n            ON background_work_mutable_record_id = file_system_entry_mutable_record_id")
        connection.execSQL("CREATE VIEW `file_system_pointer_parent` AS SELECT * FROM file_system_pointer\n            LEFT JOIN file_system_entry\n                ON file_system_entry_id = file_system_pointer_directory_id\n            LEFT JOIN volume")
        // Every entry is paired with every pointer row, because there is no ON clause, and a pair
        // is kept only when isMatch is 1. A name that casts to 0, such as "abc" or "0", sorts by
        // its text rather than by number.
        connection.execSQL("CREATE VIEW `file_system_entry_filtered` AS SELECT *,\n            CASE\n                WHEN file_system_pointer_type = \"VOLUME\"\n                    THEN file_system_entry_parent_volume_id IS NOT NULL\n                WHEN file_system_pointer_type = \"DIRECTORY\"\n                    THEN file_system_entry_parent_directory_id = file_system_pointer_directory_id\n                ELSE 0\n            END isMatch,\n            CAST(file_system_entry_name AS NUMBER) AS file_system_entry_name_as_number,\n            file_system_entry_name GLOB '[^A-z0-9]' AS file_system_entry_name_starts_with_non_alphanumerical_character\n        FROM\n        (\n            SELECT *\n            FROM file_system_entry_and_all_detail\n            LEFT JOIN file_system_pointer\n            LEFT JOIN volume\n                ON volume_id = file_system_entry_parent_volume_id\n        )\n        WHERE isMatch = 1 AND file_system_entry_is_trashed = 0\n        ORDER BY \n            file_system_entry_type ASC,\n            file_system_entry_name_starts_with_non_alphanumerical_character DESC,\n            CASE\n                WHEN file_system_entry_name_as_number != 0\n                    THEN file_system_entry_name_as_number\n                ELSE\n                    file_system_entry_name COLLATE NOCASE\n            END ASC")
        // Lists the entries whose trashed flag is 1, using the same ordering as the filtered view.
        connection.execSQL("CREATE VIEW `trash_and_all_detail` AS SELECT *,\n            CAST(file_system_entry_name AS NUMBER) AS file_system_entry_name_as_number,\n            file_system_entry_name GLOB '[^A-z0-9]' AS file_system_entry_name_starts_with_non_alphanumerical_character\n        FROM file_system_entry_and_all_detail\n        WHERE file_system_entry_is_trashed = 1\n        ORDER BY \n            file_system_entry_type ASC,\n            file_system_entry_name_starts_with_non_alphanumerical_character DESC,\n            CASE\n                WHEN file_system_entry_name_as_number != 0\n                    THEN file_system_entry_name_as_number\n                ELSE\n                    file_system_entry_name COLLATE NOCASE\n            END ASC")
    }
}
