/*
 * Upgrades from version 27 to 28 by rebuilding photo_backup_settings so that `id` becomes its
 * primary key. A separate unique index keeps the directory's mutable record id unique, and a
 * cascading foreign key ties that id to file_system_entry. The views are dropped before the
 * rebuild and recreated after it, the rebuilt table's foreign keys are checked, and the spec's
 * onPostMigrate hook runs last.
 */
package app.database.migrations

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.foreignKeyCheck
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import app.database.specs.Migration27To28Spec

@Suppress("ktlint:standard:class-naming")
class Migration27To28 : Migration(27, 28) {
    /**
     * Called only at the end of migrate, once the views exist again.
     */
    @JvmField
    val callback: AutoMigrationSpec = Migration27To28Spec()
    /**
     * Expects all three views to exist at version 27, since the drops use no IF EXISTS.
     */
    override fun migrate(connection: SQLiteConnection) {
        // Drop all views
        connection.execSQL("DROP VIEW file_system_entry_and_all_detail")
        connection.execSQL("DROP VIEW file_system_entry_filtered")
        connection.execSQL("DROP VIEW trash_and_all_detail")

        // Create new photo_backup_settings table with 'id' as the primary key
        connection.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `_new_photo_backup_settings` (`photo_backup_settings_directory_mutable_record_id` TEXT NOT NULL, `photo_backup_settings_photo_backup_enabled` INTEGER NOT NULL, `photo_backup_settings_mobile_data_enabled` INTEGER NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`photo_backup_settings_directory_mutable_record_id`) REFERENCES `file_system_entry`(`file_system_entry_mutable_record_id`) ON UPDATE NO ACTION ON DELETE CASCADE )
            """.trimIndent(),
        )
        // Copies every row with its existing id; two old rows with the same id would break the new
        // primary key and abort the migration.
        connection.execSQL(
            """
            INSERT INTO `_new_photo_backup_settings` (`photo_backup_settings_directory_mutable_record_id`,`photo_backup_settings_photo_backup_enabled`,`photo_backup_settings_mobile_data_enabled`,`id`) SELECT `photo_backup_settings_directory_mutable_record_id`,`photo_backup_settings_photo_backup_enabled`,`photo_backup_settings_mobile_data_enabled`,`id` FROM `photo_backup_settings`
            """.trimIndent(),
        )
        // Dropped only after the copy has succeeded, so a failed copy leaves the original data in
        // place.
        connection.execSQL("DROP TABLE `photo_backup_settings`")
        // The rename must come before the unique index and the foreign key check, which both name
        // photo_backup_settings; the index fails to build if two copied rows point at the same
        // directory record id.
        connection.execSQL("ALTER TABLE `_new_photo_backup_settings` RENAME TO `photo_backup_settings`")

        // Create a unique index for photo_backup_settings_directory_mutable_record_id
        connection.execSQL(
            """
            CREATE UNIQUE INDEX IF NOT EXISTS `index_photo_backup_settings_photo_backup_settings_directory_mutable_record_id` ON `photo_backup_settings` (`photo_backup_settings_directory_mutable_record_id`)
            """.trimIndent(),
        )

        // Check the foreign keys of the rebuilt table
        foreignKeyCheck(connection, "photo_backup_settings")

        // Recreated with the same definitions as in the 26-to-27 step; photo_backup_settings is
        // not read by any of the views.
        connection.execSQL(
            "CREATE VIEW `file_system_entry_and_all_detail` AS SELECT *\n        FROM file_system_entry\n        LEFT JOIN background_work\n            ON background_work_mutable_record_id = file_system_entry_mutable_record_id\n        LEFT JOIN thumbnail\n            ON thumbnail_file_system_entry_mutable_record_id = file_system_entry_mutable_record_id",
        )

        // The ordering key and the GLOB flag are unchanged, so callers of the filtered view see
        // the same row order as before.
        connection.execSQL(
            "CREATE VIEW `file_system_entry_filtered` AS SELECT *,\n            CAST(file_system_entry_name AS NUMBER) AS file_system_entry_name_as_number,\n            file_system_entry_name GLOB '[^A-z0-9]' AS file_system_entry_name_starts_with_non_alphanumerical_character\n        FROM file_system_entry_and_all_detail\n        WHERE file_system_entry_is_trashed = 0\n        ORDER BY\n            file_system_entry_type ASC,\n            file_system_entry_name GLOB '[^A-z0-9]' DESC,\n            CASE\n                WHEN file_system_entry_name_as_number != 0\n                    THEN file_system_entry_name_as_number\n                ELSE\n                    file_system_entry_name COLLATE NOCASE\n            END ASC",
        )

        // Trashed entries keep the same ordering as before this migration.
        connection.execSQL(
            "CREATE VIEW `trash_and_all_detail` AS SELECT *,\n            CAST(file_system_entry_name AS NUMBER) AS file_system_entry_name_as_number,\n            file_system_entry_name GLOB '[^A-z0-9]' AS file_system_entry_name_starts_with_non_alphanumerical_character\n        FROM file_system_entry_and_all_detail\n        WHERE file_system_entry_is_trashed = 1\n        ORDER BY \n            file_system_entry_type ASC,\n            file_system_entry_name_starts_with_non_alphanumerical_character DESC,\n            CASE\n                WHEN file_system_entry_name_as_number != 0\n                    THEN file_system_entry_name_as_number\n                ELSE\n                    file_system_entry_name COLLATE NOCASE\n            END ASC",
        )

        // Post-migration step of the auto-migration spec
        callback.onPostMigrate(connection)
    }
}
