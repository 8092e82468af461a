/*
 * Upgrades from version 28 to 29 by rebuilding the environment table. The audience, client id and
 * domain columns change from authentication-prefixed names to auth0-prefixed names, and their
 * values are carried over. As in the neighbouring steps, the three views are dropped first and
 * recreated unchanged, and the spec's onPostMigrate hook runs last.
 */
package app.database.migrations

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import app.database.specs.Migration28To29Spec

@Suppress("ktlint:standard:class-naming")
class Migration28To29 : Migration(28, 29) {
    /**
     * Runs as the last statement of migrate, after the views are recreated.
     */
    @JvmField
    val callback: AutoMigrationSpec = Migration28To29Spec()
    /**
     * The views are dropped and recreated even though none of them reads environment, so the
     * version-28 database must still contain all three.
     */
    override fun migrate(connection: SQLiteConnection) {
        // Drop all views
        connection.execSQL("DROP VIEW file_system_entry_and_all_detail")
        connection.execSQL("DROP VIEW file_system_entry_filtered")
        connection.execSQL("DROP VIEW trash_and_all_detail")

        // Migrate the environment table
        connection.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `_new_environment` (`environment_analytics_token` TEXT NOT NULL, `environment_auth0_audience` TEXT NOT NULL, `environment_auth0_client_id` TEXT NOT NULL, `environment_auth0_domain` TEXT NOT NULL, `environment_helper_node_url` TEXT NOT NULL, `environment_payment_url` TEXT NOT NULL, `environment_platform_url` TEXT NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))
            """.trimIndent(),
        )
        // Column lists pair by position: environment_authentication_audience lands in
        // environment_auth0_audience, and client id and domain do the same. Every target column is
        // NOT NULL with no default, so a NULL in any source column makes the insert fail.
        connection.execSQL(
            """
            INSERT INTO `_new_environment` (`environment_analytics_token`,`environment_auth0_audience`,`environment_auth0_client_id`,`environment_auth0_domain`,`environment_helper_node_url`,`environment_payment_url`,`environment_platform_url`,`id`) SELECT `environment_analytics_token`,`environment_authentication_audience`,`environment_authentication_client_id`,`environment_authentication_domain`,`environment_helper_node_url`,`environment_payment_url`,`environment_platform_url`,`id` FROM `environment`
            """.trimIndent(),
        )
        // The old table goes only after the copy, and the rename restores the name environment for
        // later queries.
        connection.execSQL("DROP TABLE `environment`")
        connection.execSQL("ALTER TABLE `_new_environment` RENAME TO `environment`")

        // Same view definitions as in the earlier steps; nothing in them depends on the renamed
        // columns.
        connection.execSQL(
            "CREATE VIEW `file_system_entry_and_all_detail` AS SELECT *\n        FROM file_system_entry\n        LEFT JOIN background_work\n            ON background_work_mutable_record_id = file_system_entry_mutable_record_id\n        LEFT JOIN thumbnail\n            ON thumbnail_file_system_entry_mutable_record_id = file_system_entry_mutable_record_id",
        )

        // Recreated after its base view because it selects from file_system_entry_and_all_detail.
        connection.execSQL(
            "CREATE VIEW `file_system_entry_filtered` AS SELECT *,\n            CAST(file_system_entry_name AS NUMBER) AS file_system_entry_name_as_number,\n            file_system_entry_name GLOB '[^A-z0-9]' AS file_system_entry_name_starts_with_non_alphanumerical_character\n        FROM file_system_entry_and_all_detail\n        WHERE file_system_entry_is_trashed = 0\n        ORDER BY\n            file_system_entry_type ASC,\n            file_system_entry_name GLOB '[^A-z0-9]' DESC,\n            CASE\n                WHEN file_system_entry_name_as_number != 0\n                    THEN file_system_entry_name_as_number\n                ELSE\n                    file_system_entry_name COLLATE NOCASE\n            END ASC",
        )

        // Also built on file_system_entry_and_all_detail, so it must follow that view.
        connection.execSQL(
            "CREATE VIEW `trash_and_all_detail` AS SELECT *,\n            CAST(file_system_entry_name AS NUMBER) AS file_system_entry_name_as_number,\n            file_system_entry_name GLOB '[^A-z0-9]' AS file_system_entry_name_starts_with_non_alphanumerical_character\n        FROM file_system_entry_and_all_detail\n        WHERE file_system_entry_is_trashed = 1\n        ORDER BY \n            file_system_entry_type ASC,\n            file_system_entry_name_starts_with_non_alphanumerical_character DESC,\n            CASE\n                WHEN file_system_entry_name_as_number != 0\n                    THEN file_system_entry_name_as_number\n                ELSE\n                    file_system_entry_name COLLATE NOCASE\n            END ASC",
        )

        // Post-migration step of the auto-migration spec
        callback.onPostMigrate(connection)
    }
}
