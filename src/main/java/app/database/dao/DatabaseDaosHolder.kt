package app.database.dao

/**
 * The providers of DatabaseDaos.kt that callers name through the DatabaseDaos object.
 */
object DatabaseDaos {
    val sessionState get() = app.database.dao.sessionState

    val environmentDao get() = app.database.dao.environmentDao
}
