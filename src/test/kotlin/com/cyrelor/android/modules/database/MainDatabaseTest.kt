/*
 * Checks that the Room database reaches schema version 33 in two ways: created fresh, and upgraded
 * from a version-10 file written by raw SQL. Each test opens the database through Room and reads
 * its version from the open helper. It then opens the same file on a separate SQLite connection
 * and runs the open delegate's schema validation on it. In the upgrade test the order matters: the
 * raw connection is closed before Room opens the file, and Room is closed before validation opens
 * it again.
 */
package com.cyrelor.android.modules.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomOpenDelegate
import androidx.sqlite.driver.AndroidSQLiteDriver
import androidx.sqlite.execSQL
import androidx.test.core.app.ApplicationProvider
import app.context.AppContext
import app.persistence.DatabaseProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Opening the database: fresh at 33, and an old file brought to 33 by the listed migrations.
 */
@RunWith(RobolectricTestRunner::class)
class MainDatabaseTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * Opens an independent driver connection on the file at [path] and asks Room's open delegate
     * to compare the tables, indices and views found there with the expected schema. The result
     * carries isValid and, on a mismatch, expectedFoundMsg, which the tests use as the assertion
     * message. The connection is closed in finally, so the file is released even when validation
     * throws.
     */
    private fun validate(path: String): RoomOpenDelegate.ValidationResult {
        val connection = AndroidSQLiteDriver().open(path)
        try {
            // The MainDatabase_Impl built here is never opened; only the open delegate it creates
            // is used, for its description of the expected schema.
            val delegate = MainDatabase_Impl().createOpenDelegate()
            return delegate.onValidateSchema(connection)
        } finally {
            connection.close()
        }
    }

    @Test
    fun freshDatabaseOpensAtVersion33AndValidates() = runBlocking {
        AppContext.context = context
        val database = DatabaseProvider.getDatabase()
        // On a fresh database the user map is empty, and this first query makes Room create and
        // open the file, so the path and version read next exist.
        assertEquals(emptyMap<String, Long>(), database.workspaceDao().getAllUsers())
        // Only the file name is compared, because the directory under it depends on the
        // Robolectric sandbox.
        assertEquals("main_database", java.io.File(database.openHelper.readableDatabase.path!!).name)
        assertEquals(33, database.openHelper.readableDatabase.version)
        // Validation runs on the live file while Room still holds its own connection to it.
        val result = validate(database.openHelper.readableDatabase.path!!)
        assertTrue(result.expectedFoundMsg, result.isValid)
    }

    @Test
    fun version10FileMigratesTo33KeepingItsRows() = runBlocking {
        // Deletes any file left at that path, so each run starts from no database; mkdirs creates
        // the databases folder, which may not exist yet in a fresh sandbox.
        val file = context.getDatabasePath("old.db").apply { parentFile!!.mkdirs(); delete() }
        // A plain driver connection rather than Room, so the tables are written exactly as given,
        // with no migration or validation.
        val connection = AndroidSQLiteDriver().open(file.path)
        listOf(
            "CREATE TABLE `user` (`user_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_remote_id` TEXT NOT NULL, `user_avatar_url` TEXT, `user_email` TEXT, `user_is_email_verified` INTEGER NOT NULL, `user_first_name` TEXT, `user_name` TEXT)",
            "CREATE UNIQUE INDEX `index_user_user_remote_id` ON `user` (`user_remote_id`)",
            "CREATE TABLE `workspace` (`workspace_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `workspace_last_update_date_time` TEXT NOT NULL, `workspace_mutable_record_id` TEXT NOT NULL)",
            "CREATE UNIQUE INDEX `index_workspace_workspace_mutable_record_id` ON `workspace` (`workspace_mutable_record_id`)",
            "CREATE TABLE `volume` (`volume_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `volume_last_update_date_time` TEXT NOT NULL, `volume_mutable_record_id` TEXT NOT NULL, `volume_parent_id` INTEGER NOT NULL, `volume_name` TEXT NOT NULL, FOREIGN KEY(`volume_parent_id`) REFERENCES `workspace`(`workspace_id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            "CREATE UNIQUE INDEX `index_volume_volume_mutable_record_id` ON `volume` (`volume_mutable_record_id`)",
            "CREATE INDEX `index_volume_volume_parent_id` ON `volume` (`volume_parent_id`)",
            "CREATE TABLE `file_system_entry` (`file_system_entry_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `file_system_entry_last_update_date_time` TEXT NOT NULL, `file_system_entry_mutable_record_id` TEXT NOT NULL, `file_system_entry_is_local_only` INTEGER NOT NULL DEFAULT false, `file_system_entry_parent_directory_id` INTEGER, `file_system_entry_name` TEXT NOT NULL, `file_system_entry_parent_volume_id` INTEGER, `file_system_entry_file_size_in_bytes` INTEGER, `file_system_entry_type` TEXT NOT NULL)",
            "CREATE UNIQUE INDEX `index_file_system_entry_file_system_entry_mutable_record_id` ON `file_system_entry` (`file_system_entry_mutable_record_id`)",
            "CREATE TABLE `background_work` (`background_work_mutable_record_id` TEXT NOT NULL, `background_work_status` TEXT NOT NULL, `background_work_type` TEXT NOT NULL, PRIMARY KEY(`background_work_mutable_record_id`), FOREIGN KEY(`background_work_mutable_record_id`) REFERENCES `file_system_entry`(`file_system_entry_mutable_record_id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            "CREATE TABLE `file_system_pointer` (`file_system_pointer_directory_id` INTEGER, `file_system_pointer_type` TEXT NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "CREATE VIEW `file_system_entry_and_all_detail` AS SELECT * FROM file_system_entry",
            "CREATE VIEW `file_system_pointer_parent` AS SELECT * FROM file_system_pointer",
            "CREATE VIEW `file_system_entry_filtered` AS SELECT * FROM file_system_entry",
            "INSERT INTO workspace VALUES (1, '2024-01-01T00:00Z', 'ws')",
            "INSERT INTO volume VALUES (1, '2024-01-01T00:00Z', 'vol', 1, 'My Disk')",
            "INSERT INTO file_system_entry VALUES (1, '2024-01-01T00:00Z', 'f1', 0, NULL, 'a.txt', 1, 42, 'FILE')",
            "PRAGMA user_version = 10",
        ).forEach { connection.execSQL(it) }
        // The raw connection must be closed before Room opens the same file.
        connection.close()

        // The builder is given no migrations here; the first query below is what makes Room open
        // the file and bring it from 10 to 33.
        val database = Room.databaseBuilder(context, MainDatabase::class.java, "old.db").build()
        // The file row with record id 'f1' must survive with its size of 42. The version-10 table
        // has no trashed column, so the false checked next is the value the upgraded row has.
        val entry = database.fileSystemEntryDao().queryByKey("f1")!!.fileSystemEntry
        assertEquals(42L, entry.sizeInBytes)
        assertEquals(false, entry.isTrashed)
        // The map pairs the old volume's record id 'vol' with its local id 1.
        assertEquals(mapOf("vol" to 1L), database.volumeDao().getAllUsers())
        assertEquals(33, database.openHelper.readableDatabase.version)
        // Room is closed before validation opens the file on a connection of its own.
        database.close()
        val result = validate(file.path)
        assertTrue(result.expectedFoundMsg, result.isValid)
    }
}
