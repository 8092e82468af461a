/*
 * Immutable record for a stored thumbnail; it meets EntityWithId by exposing thumbnailId as id.
 */
package app.filesystem3

import java.time.OffsetDateTime

data class EntryContext(

    val thumbnailId: Long,

    override val remoteId: String,


    val lastUpdateDateTime: OffsetDateTime,

    val contentId: String?,

    /**
     * Path where the thumbnail is stored
     */
    val path: String
) : Entity, EntityWithId {
    /**
     * Returns a copy with only thumbnailId replaced, so the other fields carry over and the
     * original stays unchanged.
     */
    override fun withId(id: Long): EntryContext {
        return copy(thumbnailId = id)
    }

    override val id: Long
        get() = thumbnailId

    /**
     * Log output names it ThumbnailEntity, not the class name.
     */
    override fun toString(): String {
        return "ThumbnailEntity(id=$thumbnailId, remoteId=$remoteId, lastUpdateDateTime=$lastUpdateDateTime, contentId=$contentId, path=$path)"
    }

}
