/*
 * Immutable workspace record made of an id, a last update time and a remote id; workspaceId also
 * serves as id.
 */
package app.filesystem3

import java.time.OffsetDateTime

data class WorkspaceEntity(
        val workspaceId: Long,
        val lastUpdateDateTime: OffsetDateTime,
        override val remoteId: String
) : Entity, EntityWithId {
    /**
     * Returns a copy with workspaceId replaced and the other fields kept.
     */
    override fun withId(id: Long): WorkspaceEntity {
        return copy(workspaceId = id)
    }

    override val id: Long
        get() = workspaceId

    override fun toString(): String {
        return "WorkspaceEntity(id=$workspaceId, lastUpdateDateTime=$lastUpdateDateTime, remoteId=$remoteId)"
    }
}
