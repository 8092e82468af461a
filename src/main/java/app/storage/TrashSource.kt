package app.storage

import app.data2.IdDao
import app.filesystem3.Entity
import app.filesystem3.TrashEntity

/**
 * The stored trash rows.
 */
interface TrashSource : IdDao<Entity> {
    /**
     * The first stored trash, or null when none is stored.
     */
    suspend fun findTrash(): TrashEntity?
}
