/*
 * Makes thumbnail_content_id nullable by rebuilding the thumbnail table, since SQLite's ALTER
 * TABLE cannot remove a NOT NULL constraint. The views that join thumbnail are dropped first and
 * recreated afterwards, with the same text as in Migration17To18. The rebuild follows the same
 * order as the file_system_entry rebuild in Migration16To17: create, copy, drop, rename, reindex
 * and then check foreign keys.
 */
package app.database.migrations

import androidx.room.migration.Migration
import androidx.room.util.foreignKeyCheck
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class Migration18To19 : Migration(18, 19) {
    override fun migrate(connection: SQLiteConnection) {
        // file_system_entry_and_all_detail joins thumbnail, and the other views build on it, so
        // every view is removed before the table is replaced.
        connection.execSQL("DROP VIEW file_system_entry_and_all_detail")
        connection.execSQL("DROP VIEW file_system_pointer_parent")
        connection.execSQL("DROP VIEW file_system_entry_filtered")
        connection.execSQL("DROP VIEW trash_and_all_detail")

        // This definition matches the existing thumbnail table except that thumbnail_content_id
        // has no NOT NULL constraint.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `_new_thumbnail` (`thumbnail_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `thumbnail_file_system_entry_mutable_record_id` TEXT NOT NULL, `thumbnail_last_update_date_time` TEXT NOT NULL, `thumbnail_content_id` TEXT, `thumbnail_path` TEXT NOT NULL, FOREIGN KEY(`thumbnail_file_system_entry_mutable_record_id`) REFERENCES `file_system_entry`(`file_system_entry_mutable_record_id`) ON UPDATE NO ACTION ON DELETE CASCADE )"
        )
        // thumbnail_id is copied with each row, so existing ids survive the rebuild. Every old row
        // already has a non-null content id, so each one fits the looser column.
        connection.execSQL(
            "INSERT INTO `_new_thumbnail` (`thumbnail_id`,`thumbnail_file_system_entry_mutable_record_id`,`thumbnail_last_update_date_time`,`thumbnail_content_id`,`thumbnail_path`) SELECT `thumbnail_id`,`thumbnail_file_system_entry_mutable_record_id`,`thumbnail_last_update_date_time`,`thumbnail_content_id`,`thumbnail_path` FROM `thumbnail`"
        )

        // Dropping the old table takes its two indexes with it. Both are recreated on the renamed
        // table just below.
        connection.execSQL("DROP TABLE `thumbnail`")
        connection.execSQL("ALTER TABLE `_new_thumbnail` RENAME TO `thumbnail`")

        // The content id index is not unique, so several thumbnails can share one content id, and
        // NULL values are allowed in it.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_thumbnail_thumbnail_content_id` ON `thumbnail` (`thumbnail_content_id`)")
        // Keeps at most one thumbnail per file_system_entry mutable record id, as before the
        // rebuild.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_thumbnail_thumbnail_file_system_entry_mutable_record_id` ON `thumbnail` (`thumbnail_file_system_entry_mutable_record_id`)")

        // Fails the migration if a copied thumbnail refers to a mutable record id that no
        // file_system_entry row has.
        foreignKeyCheck(connection, "thumbnail")

        connection.execSQL(
            "CREATE VIEW `file_system_entry_and_all_detail` AS SELECT *\n        FROM file_system_entry\n        LEFT JOIN background_work\n            ON background_work_mutable_record_id = file_system_entry_mutable_record_id\n        LEFT JOIN thumbnail\n            ON thumbnail_file_system_entry_mutable_record_id = file_system_entry_mutable_record_id"
        )
        connection.execSQL(
            "CREATE VIEW `file_system_pointer_parent` AS SELECT * FROM file_system_pointer\n            LEFT JOIN file_system_entry\n                ON file_system_entry_id = file_system_pointer_directory_id\n            LEFT JOIN volume"
        )
        connection.execSQL(
            "CREATE VIEW `file_system_entry_filtered` AS SELECT *,\n            CASE\n                WHEN file_system_pointer_type = \"VOLUME\"\n                    THEN file_system_entry_parent_volume_id = file_system_pointer_volume_id\n                WHEN file_system_pointer_type = \"DIRECTORY\"\n                    THEN file_system_entry_parent_directory_id = file_system_pointer_directory_id\n                ELSE 0\n            END isMatch,\n            CAST(file_system_entry_name AS NUMBER) AS file_system_entry_name_as_number,\n            file_system_entry_name GLOB '[^A-z0-9]' AS file_system_entry_name_starts_with_non_alphanumerical_character\n        FROM (\n            SELECT *\n            FROM file_system_entry_and_all_detail\n            LEFT JOIN file_system_pointer\n            LEFT JOIN volume\n                ON volume_id = file_system_entry_parent_volume_id\n        )\n        WHERE isMatch = 1 AND file_system_entry_is_trashed = 0\n        ORDER BY \n            file_system_entry_type ASC,\n            file_system_entry_name_starts_with_non_alphanumerical_character DESC,\n            CASE\n                WHEN file_system_entry_name_as_number != 0\n                    THEN file_system_entry_name_as_number\n                ELSE\n                    file_system_entry_name COLLATE NOCASE\n            END ASC"
        )
        // Trashed entries are listed with the same ordering rules as file_system_entry_filtered,
        // but without any pointer filter. A row appears only when file_system_entry_is_trashed is
        // 1.
        connection.execSQL(
            "CREATE VIEW `trash_and_all_detail` AS SELECT *,\n            CAST(file_system_entry_name AS NUMBER) AS file_system_entry_name_as_number,\n            file_system_entry_name GLOB '[^A-z0-9]' AS file_system_entry_name_starts_with_non_alphanumerical_character\n        FROM file_system_entry_and_all_detail\n        WHERE file_system_entry_is_trashed = 1\n        ORDER BY \n            file_system_entry_type ASC,\n            file_system_entry_name_starts_with_non_alphanumerical_character DESC,\n            CASE\n                WHEN file_system_entry_name_as_number != 0\n                    THEN file_system_entry_name_as_number\n                ELSE\n                    file_system_entry_name COLLATE NOCASE\n            END ASC"
        )
    }
}
