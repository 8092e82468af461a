package app.database.migrations

import androidx.room.RenameColumn
import androidx.room.migration.AutoMigrationSpec

/**
 * Spec of the 16 to 17 step: the entry size column is renamed; the views are rebuilt by the step.
 */
@RenameColumn(tableName = "file_system_entry", fromColumnName = "file_system_entry_file_size_in_bytes", toColumnName = "file_system_entry_size_in_bytes")
class ViewRecreator : AutoMigrationSpec
