package app.database.migrations

import androidx.room.RoomDatabase
import androidx.room.withTransaction

/** Runs a block of database calls as one transaction on the given database. */
object DatabaseTransactionRunner {
    suspend fun <R> run(database: RoomDatabase, block: suspend () -> R): R = database.withTransaction(block)
}
