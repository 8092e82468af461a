package app.storage

import app.dao.ThumbnailDao
import app.data2.BaseIdDao

/**
 * The DAO is fetched from the suspend provider on every call.
 */
class ThumbnailDaoImpl(
  private val thumbnailDao: suspend () -> ThumbnailDao,
) : BaseIdDao(thumbnailDao), ThumbnailSource {
  override suspend fun loadThumbnail(thumbnailId: String) = thumbnailDao().loadThumbnail(thumbnailId)
}
