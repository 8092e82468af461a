/*
 * Immutable volume record with a name and a numeric parentId, which exposes volumeId as id for
 * EntityWithId.
 */
package app.filesystem3

import java.time.OffsetDateTime

data class VolumeEntity(
        val volumeId: Long,
        val lastUpdateDateTime: OffsetDateTime,
        override val remoteId: String,
        val parentId: Long,
        val name: String
) : Entity, EntityWithId {
    /**
     * Copies the record with only volumeId replaced, so the remote id and name carry over
     * unchanged.
     */
    override fun withId(id: Long): VolumeEntity {
        return copy(volumeId = id)
    }

    override val id: Long
        get() = volumeId

    override fun toString(): String {
        return "VolumeEntity(id=$volumeId, lastUpdateDateTime=$lastUpdateDateTime, remoteId=$remoteId, parentId=$parentId, name=$name)"
    }
}
