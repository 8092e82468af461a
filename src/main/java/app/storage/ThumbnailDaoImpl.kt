/*
 * Loads thumbnails by id through a StringWorkOperation obtained from the suspend factory on each
 * call.
 */
package app.storage

import app.dao.StringWorkOperation
import app.data2.BaseIdDao
import app.filesystem3.Entity

class ThumbnailDaoImpl(
  private val thumbnailDao: suspend () -> StringWorkOperation,
) : BaseIdDao<Entity>(thumbnailDao), ThumbnailSource {
  override suspend fun loadThumbnail(thumbnailId: String) = thumbnailDao().readThumbnail(thumbnailId)
}
