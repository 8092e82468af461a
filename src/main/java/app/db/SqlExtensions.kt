package app.db

import android.database.SQLException
import app.db.b_2

// Runs a single SQL statement and closes it afterwards.
public fun b_2.execSql(sql: String) { r1(sql).use { it.o1() } }

/**
 * Always throws SQLException, e.g. "Error code: 5" or "Error code: 5, message: busy".
 */
@Suppress("ThrowsCount")
public fun throwSqlError(message: Int, description: String?): Nothing {
    val errorMessage = buildString {
        append("Error code: $message")
        if (description != null) append(", message: $description")
    }
    throw SQLException(errorMessage)
}
