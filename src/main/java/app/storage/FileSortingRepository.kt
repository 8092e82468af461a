package app.storage

import app.dao.FileSortingDao
import app.filesystem3.FileSorting

/**
 * The file sorting row over its DAO, which is fetched from the provider on every call.
 */
class FileSortingRepository(
    private val fileSortingDao: suspend () -> FileSortingDao,
) : FileSortingStore {
    override suspend fun fileSorting() = fileSortingDao().observeFileSorting()

    override suspend fun saveSingle(item: FileSorting) = fileSortingDao().insertEntity(item)
}
