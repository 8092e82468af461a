package app.account2

import app.filesystem3.RecordEntry
import app.filesystem3.TrashEntity
import app.filesystem3.VolumeEntity
import java.time.Clock
import java.time.OffsetDateTime

/**
 * Creates a [TrashEntity] from a [MutableRecord.TrashedChunk].
 *
 * @param clock Clock for timestamp generation
 * @param mutableRecordId The ID of the parent mutable record
 * @return [TrashEntity] for persistence
 */
fun RecordEntry.Trash.createEntity(
    clock: Clock,
    mutableRecordId: Long
): TrashEntity = TrashEntity(
    0L,
    lastUpdateDateTime = OffsetDateTime.now(clock),
    remoteId = this.mutableRecordId,
    parentId = mutableRecordId
)

/**
 * Creates [VolumeEntity] instances from [MutableRecord] domain models.
 *
 * @param clock Clock for timestamp generation
 * @param parentMutableRecord The ID of the parent mutable record
 * @return List of [VolumeEntity] for persistence
 */
fun List<RecordEntry>.createEntities(
    clock: Clock,
    parentMutableRecord: Long
): List<VolumeEntity> {
    // An empty list yields an empty list. now(clock) is called once per element, so an advancing
    // clock can stamp items differently.
    return map {
        // remoteId is the record's own id. locator is the parent id, which every entity from this
        // list shares.
        VolumeEntity(
            0L,
            lastUpdateDateTime = OffsetDateTime.now(clock),
            remoteId = it.mutableRecordId,
            parentId = parentMutableRecord,
            name = it.name
        )
    }
}
