/*
 * Moves the schema from version 4 to 5: drops the two entry views, creates a user table, and
 * recreates the views so entries join their download rows. The filtered view pairs every entry
 * with the pointer rows and keeps only the entries a pointer selects.
 */
package app.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

internal class Migration4To5 : Migration(4, 5) {

    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL(sql = "DROP VIEW file_system_entry_and_all_detail")
        connection.execSQL(sql = "DROP VIEW file_system_entry_filtered")

        // IF NOT EXISTS leaves an existing user table untouched; only the id, remote id and
        // email-verified flag are NOT NULL.
        connection.execSQL(
            sql = """
                CREATE TABLE IF NOT EXISTS `user` (`user_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_remote_id` TEXT NOT NULL, `user_avatar_url` TEXT, `user_email` TEXT, `user_is_email_verified` INTEGER NOT NULL, `user_first_name` TEXT, `user_name` TEXT)
            """.trimIndent()
        )

        connection.execSQL(
            sql = """
                CREATE VIEW `file_system_entry_and_all_detail` AS SELECT *
                        FROM file_system_entry
                        LEFT JOIN file_download
                            ON file_download_id = file_system_entry_id
            """.trimIndent()
        )

        // LEFT JOIN file_system_pointer has no ON clause, so each entry meets every pointer row;
        // for example, type DIRECTORY with directory id 7 keeps entries whose parent directory is
        // 7, and NULL comparisons or other types fail isMatch = 1.
        connection.execSQL(
            sql = """
                CREATE VIEW `file_system_entry_filtered` AS SELECT *,
                            CASE
                                WHEN file_system_pointer_type = "VOLUME"
                                    THEN file_system_entry_parent_volume_id IS NOT NULL
                                WHEN file_system_pointer_type = "DIRECTORY"
                                    THEN file_system_entry_parent_directory_id = file_system_pointer_directory_id
                                ELSE 0
                            END isMatch
                        FROM
                        (
                            SELECT *
                            FROM file_system_entry_and_all_detail
                            LEFT JOIN file_system_pointer
                            LEFT JOIN volume
                                ON volume_id = file_system_entry_parent_volume_id
                        )
                        WHERE isMatch = 1
            """.trimIndent()
        )
    }

}
