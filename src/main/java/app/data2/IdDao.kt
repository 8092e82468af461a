package app.data2

import app.filesystem3.Entity

/**
 * A local data source over an id DAO: rows are matched by remote id, and answers pair the remote
 * id with the local one.
 */
interface IdDao<T : Entity> {
    suspend fun insertAll(entities: List<T>)

    suspend fun deleteAll(entities: List<String>)

    suspend fun findFirstEntry(volumeInfo: Long): Pair<String, Long>?

    suspend fun findFirstByName(name: String): Pair<String, Long>?

    suspend fun getAllIds(): Map<String, Long>

    suspend fun loadIdMap(fileKeys: List<T>): Map<String, Long>

    suspend fun findIdForItem(file: T): Pair<String, Long>
}
