package app.dao

import android.database.SQLException
import app.filesystem3.Entity
import app.filesystem3.EntityWithId

abstract class AbstractUserWriter<T : Entity> : BaseDao<T>() {
    /**
     * Lookups return a map from remote id to local user id.
     */
    abstract suspend fun getUsersByIds(ids: List<Long>): Map<String, Long>

    abstract suspend fun getUsersByRemoteIds(ids: List<String>): Map<String, Long>

    abstract suspend fun getAllUsers(): Map<String, Long>

    abstract suspend fun insert(user: T): Long

    abstract suspend fun update(user: T)

    abstract suspend fun deleteUsersByRemoteIds(ids: List<String>)

    abstract suspend fun deleteByIds(ids: List<Long>)

    /**
     * Upserts each item in order and returns their ids.
     */
    override suspend fun upsert(items: List<T>): List<Long> {
        // Items are handled one at a time, in order. In UserDaoImpl each insert or update is its
        // own transaction, so if one item fails, the earlier ones stay written.
        return items.map { upsertOne(it) }
    }

    open suspend fun upsert(user: T): Long = upsertOne(user)

    /**
     * Inserts the item; if the insert throws [SQLException], looks up the existing id
     * by remote id and updates the row under that id.
     */
    private suspend fun upsertOne(user: T): Long {
        // The insert runs first, and the update happens only when the insert throws SQLException.
        // This means a new user costs one statement.
        return try {
            insert(user)
        } catch (e: SQLException) {
            val ids = listOf(user.remoteId)
            // first() throws NoSuchElementException when no row has this remote id, for example
            // when the conflict came from a different constraint.
            val remoteId = getUsersByRemoteIds(ids).values.first()
            // The existing local id replaces the entity's id so that the update's WHERE hits the
            // conflicting row. T must implement EntityWithId, or this cast throws.
            update((user as EntityWithId).withId(remoteId) as T)
            // This is the existing row's local id, taken from the map value.
            remoteId
        }
    }
}
