/*
 * Immutable trash record keyed by trashId, which it exposes as id for EntityWithId; parentId is a
 * numeric link.
 */
package app.filesystem3

import java.time.OffsetDateTime

data class TrashEntity(
        val trashId: Long,
        val lastUpdateDateTime: OffsetDateTime,
        override val remoteId: String,
        val parentId: Long,
) : Entity, EntityWithId {
    /**
     * Copies the record, changing only trashId.
     */
    override fun withId(id: Long): TrashEntity {
        return copy(trashId = id)
    }

    override val id: Long
        get() = trashId

    override fun toString(): String {
        return "TrashEntity(id=$trashId, lastUpdateDateTime=$lastUpdateDateTime, remoteId=$remoteId, parentId=$parentId)"
    }
}
