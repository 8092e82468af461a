/*
 * Tells Room's auto-migration to drop the environment table's three auth0 columns. Their stored
 * values are lost during this migration.
 */
package app.database.specs

import androidx.room.DeleteColumn
import androidx.room.migration.AutoMigrationSpec

@DeleteColumn(tableName = "environment", columnName = "environment_auth0_audience")
@DeleteColumn(tableName = "environment", columnName = "environment_auth0_client_id")
@DeleteColumn(tableName = "environment", columnName = "environment_auth0_domain")
class Migration30To31Spec : AutoMigrationSpec
