package app.storage

import app.data2.IdDao
import app.filesystem3.Entity
import app.filesystem3.EntryContext

/**
 * Stored thumbnails, one per file system entry.
 */
interface ThumbnailSource : IdDao<Entity> {
    suspend fun loadThumbnail(thumbnailId: String): EntryContext?
}
