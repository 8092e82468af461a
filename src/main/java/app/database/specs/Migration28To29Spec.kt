/*
 * Tells Room's auto-migration that the environment table's three authentication columns were
 * renamed to auth0 columns. Without these annotations Room cannot tell a rename from a drop plus
 * an add, and the stored values would not carry over.
 */
package app.database.specs

import androidx.room.RenameColumn
import androidx.room.migration.AutoMigrationSpec

@RenameColumn(tableName = "environment", fromColumnName = "environment_authentication_audience", toColumnName = "environment_auth0_audience")
@RenameColumn(tableName = "environment", fromColumnName = "environment_authentication_client_id", toColumnName = "environment_auth0_client_id")
@RenameColumn(tableName = "environment", fromColumnName = "environment_authentication_domain", toColumnName = "environment_auth0_domain")
class Migration28To29Spec : AutoMigrationSpec
