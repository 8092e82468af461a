package app.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection

/**
 * One of the four steps MainDatabase_Impl lists between schema 5 and schema 10. Its versions are
 * taken from the list order, and its SQL is not in the code: a file at schema 6 cannot be
 * brought forward, so opening one fails here instead of leaving a half-migrated file.
 */
class DatabaseMigration03 : Migration(6, 7) {
    override fun migrate(connection: SQLiteConnection) {
        throw IllegalStateException("No migration steps are known from schema $startVersion to $endVersion.")
    }
}
