/*
 * Tells Room's auto-migration to drop the photo backup settings' last-backup date-time column.
 */
package app.database.specs

import androidx.room.DeleteColumn
import androidx.room.migration.AutoMigrationSpec

@DeleteColumn(tableName = "photo_backup_settings", columnName = "photo_backup_settings_last_backup_date_time")
class Migration27To28Spec : AutoMigrationSpec
