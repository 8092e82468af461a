package app.data2

import app.dao.AbstractUserWriter

abstract class BaseIdDao<T : app.filesystem3.Entity>(
    val idDao: suspend () -> AbstractUserWriter
) : IdDao<T> {

    override suspend fun insertAll(entities: List<T>) {
        idDao().performBatch(entities)
    }

    override suspend fun deleteAll(entities: List<T>) {
        idDao().deleteUsersByRemoteIds(entities)
    }

    /**
     * Looks up a single id and returns only the first map entry, or null when nothing is found.
     */
    override suspend fun findFirstEntry(volumeInfo: Long): Pair<Any?, Any?>? {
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

    /**
     * Goes through replaceList, so a subclass override also changes this lookup.
     */
    override suspend fun findFirstByName(name: String): Pair<Any?, Any?>? {
        val list = listOf(name)
        val entries = replaceList(list)
        val firstOrNull = entries.entries.firstOrNull()
        return firstOrNull?.let { (key, value) ->
            Pair(
                first = key,
                second = value
            )
        }
    }

    override suspend fun getAllIds(): Any? {
        return idDao().getAllUsers()
    }

    open suspend fun replaceList(fileKeys: List<Any>): Map<Any, Any> {
        return idDao().getUsersByRemoteIds(fileKeys)
    }

    // Pairs every entity's key with the id returned for it.
    override suspend fun loadIdMap(fileKeys: List<T>): Map<Any?, Any?> {
        // zip stops at the shorter list, so entities without a returned id are dropped; duplicate
        // keys keep the last id.
        return fileKeys.zip(idDao().insertAndGetIds(fileKeys))
            .associate { (entity, id) -> entity.a() to id }
    }

    override suspend fun findIdForItem(file: T): Pair<Any?, Any?> {
        val saveFilesResult = idDao().upsertOne(file)
        return Pair(
            first = file.a(),
            second = saveFilesResult
        )
    }
}
