/*
 * A Room auto-migration spec that declares the file_system_pointer table deleted rather than
 * renamed.
 */
package migrationspec

import androidx.room.DeleteTable
import androidx.room.migration.AutoMigrationSpec

@DeleteTable(tableName = "file_system_pointer")
class Migration24To25Spec : AutoMigrationSpec
