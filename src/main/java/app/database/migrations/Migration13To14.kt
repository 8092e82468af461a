/*
 * Moves the schema from version 13 to 14 by rebuilding the account and file_system_pointer tables
 * and then recreating the four views. Each rebuild creates the table under a temporary name,
 * copies the rows, drops the old table and renames the new one. The account rebuild keeps the same
 * columns and adds a unique index on the user id, while the pointer rebuild adds a nullable volume
 * id column. foreignKeyCheck verifies both tables before the views are recreated. In the recreated
 * filtered view, a VOLUME pointer matches only entries whose parent volume id equals the pointer's
 * volume id.
 */
package app.database.migrations

import androidx.room.migration.Migration
import androidx.room.util.foreignKeyCheck
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class Migration13To14 : Migration(13, 14) {
    override fun migrate(connection: SQLiteConnection) {
        // Views are dropped before any table is rebuilt and recreated only after both renames, so
        // they are defined over the final tables.
        connection.execSQL("DROP VIEW file_system_entry_and_all_detail")
        connection.execSQL("DROP VIEW file_system_pointer_parent")
        connection.execSQL("DROP VIEW file_system_entry_filtered")
        connection.execSQL("DROP VIEW trash_and_all_detail")
        // This is the new table under a temporary name, with the final columns and the foreign key
        // to user, which cascades deletes from a user to its accounts.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `_new_account` (`account_remote_id` TEXT NOT NULL, `account_user_id` TEXT NOT NULL, `account_available_storage_amount_in_bytes` INTEGER NOT NULL, `account_has_subscriptions` INTEGER NOT NULL, `account_used_storage_amount_in_bytes` INTEGER NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`account_user_id`) REFERENCES `user`(`user_remote_id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Copies every row column for column. The unique index on account_user_id does not exist
        // yet, so duplicate user ids are copied without error at this step.
        connection.execSQL("INSERT INTO `_new_account` (`account_remote_id`,`account_user_id`,`account_available_storage_amount_in_bytes`,`account_has_subscriptions`,`account_used_storage_amount_in_bytes`,`id`) SELECT `account_remote_id`,`account_user_id`,`account_available_storage_amount_in_bytes`,`account_has_subscriptions`,`account_used_storage_amount_in_bytes`,`id` FROM `account`")
        // Dropping the old table also drops its indexes, which is why the remote id index is
        // created again below.
        connection.execSQL("DROP TABLE `account`")
        // The rename gives the rebuilt table the name that the indexes, the check and the views
        // below refer to.
        connection.execSQL("ALTER TABLE `_new_account` RENAME TO `account`")
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_account_account_remote_id` ON `account` (`account_remote_id`)")
        // Creating this index fails if two accounts share a user id, and that failure aborts the
        // migration. After it succeeds, each user has at most one account.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_account_account_user_id` ON `account` (`account_user_id`)")
        // file_system_pointer_volume_id is nullable and has no foreign key. Only the directory id
        // references file_system_entry, and it cascades on delete.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `_new_file_system_pointer` (`file_system_pointer_directory_id` INTEGER, `file_system_pointer_volume_id` INTEGER, `file_system_pointer_type` TEXT NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`file_system_pointer_directory_id`) REFERENCES `file_system_entry`(`file_system_entry_id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // The volume id is left out of the copy, so every existing pointer gets NULL there.
        connection.execSQL("INSERT INTO `_new_file_system_pointer` (`file_system_pointer_directory_id`,`file_system_pointer_type`,`id`) SELECT `file_system_pointer_directory_id`,`file_system_pointer_type`,`id` FROM `file_system_pointer`")
        // The old pointer table and its indexes go away here, and both indexes are created on the
        // renamed table below.
        connection.execSQL("DROP TABLE `file_system_pointer`")
        connection.execSQL("ALTER TABLE `_new_file_system_pointer` RENAME TO `file_system_pointer`")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_file_system_pointer_file_system_pointer_directory_id` ON `file_system_pointer` (`file_system_pointer_directory_id`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_file_system_pointer_file_system_pointer_volume_id` ON `file_system_pointer` (`file_system_pointer_volume_id`)")
        // Fails the migration if any copied account row refers to a user_remote_id that does not
        // exist.
        foreignKeyCheck(connection, "account")
        // Fails the migration if any pointer's directory id refers to a missing file_system_entry
        // row.
        foreignKeyCheck(connection, "file_system_pointer")
        // Recreated first because the filtered and trash views select from it.
        connection.execSQL("CREATE VIEW `file_system_entry_and_all_detail` AS SELECT *\n        FROM file_system_entry\n        LEFT JOIN background_work\n            ON background_work_mutable_record_id = file_system_entry_mutable_record_id")
        connection.execSQL("CREATE VIEW `file_system_pointer_parent` AS SELECT * FROM file_system_pointer\n            LEFT JOIN file_system_entry\n                ON file_system_entry_id = file_system_pointer_directory_id\n            LEFT JOIN volume")
        // A VOLUME pointer compares volume ids here. Pointers copied above have a NULL volume id,
        // so the comparison yields NULL, isMatch is not 1, and such a pointer lists no entries
        // until its volume id is set.
        connection.execSQL("CREATE VIEW `file_system_entry_filtered` AS SELECT *,\n            CASE\n                WHEN file_system_pointer_type = \"VOLUME\"\n                    THEN file_system_entry_parent_volume_id = file_system_pointer_volume_id\n                WHEN file_system_pointer_type = \"DIRECTORY\"\n                    THEN file_system_entry_parent_directory_id = file_system_pointer_directory_id\n                ELSE 0\n            END isMatch,\n            CAST(file_system_entry_name AS NUMBER) AS file_system_entry_name_as_number,\n            file_system_entry_name GLOB '[^A-z0-9]' AS file_system_entry_name_starts_with_non_alphanumerical_character\n        FROM\n        (\n            SELECT *\n            FROM file_system_entry_and_all_detail\n            LEFT JOIN file_system_pointer\n            LEFT JOIN volume\n                ON volume_id = file_system_entry_parent_volume_id\n        )\n        WHERE isMatch = 1 AND file_system_entry_is_trashed = 0\n        ORDER BY \n            file_system_entry_type ASC,\n            file_system_entry_name_starts_with_non_alphanumerical_character DESC,\n            CASE\n                WHEN file_system_entry_name_as_number != 0\n                    THEN file_system_entry_name_as_number\n                ELSE\n                    file_system_entry_name COLLATE NOCASE\n            END ASC")
        // Lists only trashed entries, with no pointer join and the same ordering as the filtered
        // view.
        connection.execSQL("CREATE VIEW `trash_and_all_detail` AS SELECT *,\n            CAST(file_system_entry_name AS NUMBER) AS file_system_entry_name_as_number,\n            file_system_entry_name GLOB '[^A-z0-9]' AS file_system_entry_name_starts_with_non_alphanumerical_character\n        FROM file_system_entry_and_all_detail\n        WHERE file_system_entry_is_trashed = 1\n        ORDER BY \n            file_system_entry_type ASC,\n            file_system_entry_name_starts_with_non_alphanumerical_character DESC,\n            CASE\n                WHEN file_system_entry_name_as_number != 0\n                    THEN file_system_entry_name_as_number\n                ELSE\n                    file_system_entry_name COLLATE NOCASE\n            END ASC")
    }
}
