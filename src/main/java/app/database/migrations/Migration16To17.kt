/*
 * Rebuilds the file_system_entry table so that the old file_system_entry_file_size_in_bytes column
 * becomes file_system_entry_size_in_bytes, with every row kept. The four views that read from the
 * table are dropped first and recreated at the end. The steps in between follow the usual SQLite
 * rebuild order: create a new table, copy the rows, drop the old table, rename the new one and
 * rebuild its indexes. A foreign key check then runs before the views come back. The spec's
 * post-migration hook gets the connection only after every table and view is in place.
 */
package app.database.migrations

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.foreignKeyCheck
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import app.database.migrations.ViewRecreator

class Migration16To17 : Migration(16, 17) {
    /**
     * Exposed as a plain field; migrate hands it the finished connection as its very last step.
     */
    @JvmField
    val spec: AutoMigrationSpec = ViewRecreator()

    override fun migrate(connection: SQLiteConnection) {
        // The views select from file_system_entry, which is about to be dropped and replaced. They
        // are dropped first and recreated below, once the rebuilt table has its final name.
        connection.execSQL("DROP VIEW file_system_entry_and_all_detail")
        connection.execSQL("DROP VIEW file_system_pointer_parent")
        connection.execSQL("DROP VIEW file_system_entry_filtered")
        connection.execSQL("DROP VIEW trash_and_all_detail")

        // The parent-directory foreign key already names `file_system_entry`, not
        // `_new_file_system_entry`. After the rename below it points back at this same table. The
        // size column is nullable here.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `_new_file_system_entry` (`file_system_entry_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `file_system_entry_last_update_date_time` TEXT NOT NULL, `file_system_entry_mutable_record_id` TEXT NOT NULL, `file_system_entry_is_local_only` INTEGER NOT NULL DEFAULT false, `file_system_entry_is_trashed` INTEGER NOT NULL DEFAULT false, `file_system_entry_parent_directory_id` INTEGER, `file_system_entry_name` TEXT NOT NULL, `file_system_entry_parent_volume_id` INTEGER, `file_system_entry_path` TEXT, `file_system_entry_size_in_bytes` INTEGER, `file_system_entry_type` TEXT NOT NULL, FOREIGN KEY(`file_system_entry_parent_volume_id`) REFERENCES `volume`(`volume_id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`file_system_entry_parent_directory_id`) REFERENCES `file_system_entry`(`file_system_entry_id`) ON UPDATE NO ACTION ON DELETE CASCADE )"
        )
        // Columns are listed by name on both sides, so the old
        // file_system_entry_file_size_in_bytes values land in file_system_entry_size_in_bytes.
        // Copying file_system_entry_id as well keeps every parent_directory_id reference pointing
        // at the same row.
        connection.execSQL(
            "INSERT INTO `_new_file_system_entry` (`file_system_entry_id`,`file_system_entry_last_update_date_time`,`file_system_entry_mutable_record_id`,`file_system_entry_is_local_only`,`file_system_entry_is_trashed`,`file_system_entry_parent_directory_id`,`file_system_entry_name`,`file_system_entry_parent_volume_id`,`file_system_entry_path`,`file_system_entry_size_in_bytes`,`file_system_entry_type`) SELECT `file_system_entry_id`,`file_system_entry_last_update_date_time`,`file_system_entry_mutable_record_id`,`file_system_entry_is_local_only`,`file_system_entry_is_trashed`,`file_system_entry_parent_directory_id`,`file_system_entry_name`,`file_system_entry_parent_volume_id`,`file_system_entry_path`,`file_system_entry_file_size_in_bytes`,`file_system_entry_type` FROM `file_system_entry`"
        )

        // Dropping the old table also drops its indexes, which is why they are created again after
        // the rename.
        connection.execSQL("DROP TABLE `file_system_entry`")
        connection.execSQL("ALTER TABLE `_new_file_system_entry` RENAME TO `file_system_entry`")

        // The unique index makes file_system_entry_mutable_record_id a usable parent key for
        // tables whose foreign keys reference it. SQLite requires such a key to be unique.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_file_system_entry_file_system_entry_mutable_record_id` ON `file_system_entry` (`file_system_entry_mutable_record_id`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_file_system_entry_file_system_entry_parent_directory_id` ON `file_system_entry` (`file_system_entry_parent_directory_id`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_file_system_entry_file_system_entry_parent_volume_id` ON `file_system_entry` (`file_system_entry_parent_volume_id`)")

        // Room's helper fails the migration if any row of the rebuilt table breaks one of its
        // foreign keys, such as a parent_directory_id with no matching row.
        foreignKeyCheck(connection, "file_system_entry")

        // Room checks each view's SQL text against the schema it expects, so the whitespace and
        // line breaks in these strings have to stay exactly as written.
        connection.execSQL(
            "CREATE VIEW `file_system_entry_and_all_detail` AS SELECT *\n        FROM file_system_entry\n        LEFT JOIN background_work\n            ON background_work_mutable_record_id = file_system_entry_mutable_record_id"
        )
        connection.execSQL(
            "CREATE VIEW `file_system_pointer_parent` AS SELECT * FROM file_system_pointer\n            LEFT JOIN file_system_entry\n                ON file_system_entry_id = file_system_pointer_directory_id\n            LEFT JOIN volume"
        )
        // Sorting works like this: entries group first by type, then rows whose name matches the
        // GLOB pattern sort first. Inside each group, names that cast to a nonzero number sort by
        // value and the rest sort by name, ignoring case. Example: "9" casts to 9 and "10" to 10,
        // so "9" comes first. "A" and "b" cast to 0 and fall to the text branch. SQLite orders
        // numbers before text, so the result is "9", "10", "A", "b".
        connection.execSQL(
            "CREATE VIEW `file_system_entry_filtered` AS SELECT *,\n            CASE\n                WHEN file_system_pointer_type = \"VOLUME\"\n                    THEN file_system_entry_parent_volume_id = file_system_pointer_volume_id\n                WHEN file_system_pointer_type = \"DIRECTORY\"\n                    THEN file_system_entry_parent_directory_id = file_system_pointer_directory_id\n                ELSE 0\n            END isMatch,\n            CAST(file_system_entry_name AS NUMBER) AS file_system_entry_name_as_number,\n            file_system_entry_name GLOB '[^A-z0-9]' AS file_system_entry_name_starts_with_non_alphanumerical_character\n        FROM (\n            SELECT *\n            FROM file_system_entry_and_all_detail\n            LEFT JOIN file_system_pointer\n            LEFT JOIN volume\n                ON volume_id = file_system_entry_parent_volume_id\n        )\n        WHERE isMatch = 1 AND file_system_entry_is_trashed = 0\n        ORDER BY \n            file_system_entry_type ASC,\n            file_system_entry_name_starts_with_non_alphanumerical_character DESC,\n            CASE\n                WHEN file_system_entry_name_as_number != 0\n                    THEN file_system_entry_name_as_number\n                ELSE\n                    file_system_entry_name COLLATE NOCASE\n            END ASC"
        )
        connection.execSQL(
            "CREATE VIEW `trash_and_all_detail` AS SELECT *,\n            CAST(file_system_entry_name AS NUMBER) AS file_system_entry_name_as_number,\n            file_system_entry_name GLOB '[^A-z0-9]' AS file_system_entry_name_starts_with_non_alphanumerical_character\n        FROM file_system_entry_and_all_detail\n        WHERE file_system_entry_is_trashed = 1\n        ORDER BY \n            file_system_entry_type ASC,\n            file_system_entry_name_starts_with_non_alphanumerical_character DESC,\n            CASE\n                WHEN file_system_entry_name_as_number != 0\n                    THEN file_system_entry_name_as_number\n                ELSE\n                    file_system_entry_name COLLATE NOCASE\n            END ASC"
        )

        // Runs only after the tables, indexes and views above all exist.
        spec.onPostMigrate(connection)
    }
}
