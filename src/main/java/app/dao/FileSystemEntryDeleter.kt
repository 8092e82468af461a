/*
 * Deletes a file_system_entry row for an entity, matching on its id alone, which is bound to the
 * query's single placeholder.
 */
package app.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import app.filesystem3.FileSystemEntry

class FileSystemEntryDeleter() : EntityDeleteOrUpdateAdapter<FileSystemEntry>() {
    public override fun createQuery(): String = "DELETE FROM `file_system_entry` WHERE `file_system_entry_id` = ?"

    public override fun bind(statement: SQLiteStatement, entity: FileSystemEntry) {
        statement.bindLong(1, entity.id)
    }
}
