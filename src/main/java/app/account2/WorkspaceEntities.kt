package app.account2

import app.filesystem3.MutableRecord2
import app.filesystem3.RecordEntry
import app.filesystem3.TrashEntity
import app.filesystem3.VolumeEntity
import app.filesystem3.WorkspaceEntity
import java.time.Clock
import java.time.OffsetDateTime

// Local rows for what a workspace refresh reads remotely; a local id of 0 lets the database
// assign one, and the time of the refresh is the last update.

fun MutableRecord2.WorkspaceMutableRecord.toWorkspaceEntity(clock: Clock, workspaceLocalId: Long?) =
    WorkspaceEntity(workspaceLocalId ?: 0L, OffsetDateTime.now(clock), mutableRecordId)

fun List<RecordEntry.Volume>.toVolumeEntities(clock: Clock, workspaceLocalId: Long) =
    map { VolumeEntity(0L, OffsetDateTime.now(clock), it.mutableRecordId, workspaceLocalId, it.name) }

fun RecordEntry.Trash.toTrashEntity(clock: Clock, workspaceLocalId: Long) =
    TrashEntity(0L, OffsetDateTime.now(clock), mutableRecordId, workspaceLocalId)
