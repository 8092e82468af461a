package app.dao

/**
 * A DAO that can write a list of rows and hand back their row ids.
 */
abstract class BaseDao<T> {
    abstract suspend fun upsert(items: List<T>): List<Long>
}
