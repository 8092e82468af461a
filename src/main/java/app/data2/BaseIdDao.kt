/*
 * Maps the IdDao contract onto an AbstractUserWriter from a suspending provider, calling the
 * provider again in every operation instead of caching it. Writes go through upsert or deletion by
 * remote id. Single lookups query with a one-element list and turn the first map entry into a
 * key/id pair, or null when the map is empty.
 */
package app.data2

import app.dao.AbstractUserWriter

abstract class BaseIdDao<T : app.filesystem3.Entity>(
    val idDao: suspend () -> AbstractUserWriter<T>
) : IdDao<T> {

    override suspend fun insertAll(entities: List<T>) {
        idDao().upsert(entities)
    }

    override suspend fun deleteAll(entities: List<String>) {
        idDao().deleteUsersByRemoteIds(entities)
    }

    override suspend fun findFirstEntry(volumeInfo: Long): Pair<String, Long>? {
        val ids = listOf(volumeInfo)
        val entries = idDao().getUsersByIds(ids)
        val firstOrNull = entries.entries.firstOrNull()
        return firstOrNull?.let { (key, value) ->
            Pair(
                first = key,
                second = value
            )
        }
    }

    override suspend fun findFirstByName(name: String): Pair<String, Long>? {
        val list = listOf(name)
        // This goes through the open replaceList, so a subclass that overrides it also changes how
        // names are resolved here.
        val entries = replaceList(list)
        val firstOrNull = entries.entries.firstOrNull()
        return firstOrNull?.let { (key, value) ->
            Pair(
                first = key,
                second = value
            )
        }
    }

    override suspend fun getAllIds(): Map<String, Long> {
        return idDao().getAllUsers()
    }

    open suspend fun replaceList(fileKeys: List<String>): Map<String, Long> {
        return idDao().getUsersByRemoteIds(fileKeys)
    }

    // Pairs every entity's key with the id returned for it.
    override suspend fun loadIdMap(fileKeys: List<T>): Map<String, Long> {
        // zip stops at the shorter list, and associate keeps the last id for a repeated remoteId:
        // entities a, b, a with ids 1, 2, 3 give {a=3, b=2}.
        return fileKeys.zip(idDao().upsert(fileKeys))
            .associate { (entity, id) -> entity.remoteId to id }
    }

    override suspend fun findIdForItem(file: T): Pair<String, Long> {
        val saveFilesResult = idDao().upsert(file)
        return Pair(
            first = file.remoteId,
            second = saveFilesResult
        )
    }
}
