package app.storage

import app.dao.TrashDao

/**
 * Each call invokes the provider again; no DAO instance is kept.
 */
class TrashDaoImpl(
  private val trashDao: suspend () -> TrashDao,
) : BaseStorageDao(trashDao), TrashSource {
  override suspend fun emptyTrash() = trashDao().emptyTrash()
}
