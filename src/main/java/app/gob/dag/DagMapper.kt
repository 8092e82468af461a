/*
 * Turns each gob DAG kind into the matching Dag2 case, copying version and, where present, name,
 * and converting its children into RecordEntry values. File DAGs hold chunks, directory and volume
 * DAGs hold items built by toItem, the trash DAG holds placed entries built by toPlaced, and the
 * workspace DAG holds volumes plus its single trash entry. A null child list becomes an empty list
 * rather than failing, and only the item and trash conversions can throw.
 */
package app.gob.dag

import app.filesystem3.Dag2
import app.filesystem3.RecordEntry
import com.cyrelor.android.modules.network.domain.model.gob.Dag
import com.cyrelor.android.modules.network.domain.model.gob.MidDescription

/**
 * Maps the gob DAG models onto the domain Dag2, as app.sync.DagMapper maps the protobuf messages.
 * A child of a kind its DAG cannot hold throws IllegalArgumentException.
 */
internal object DagMapper {
    /**
     * For example, a DirectoryDag whose children are null maps to a DirectoryDag with an empty
     * child list and the same version, name and volumeMid. A VolumeDag keeps no volume id, and the
     * workspace trash is always converted because the when has no null path for it.
     */
    fun toDomain(dag: Dag): Dag2 = when (dag) {
        is Dag.FileDag -> Dag2.FileDag(
            children = dag.children?.map { RecordEntry.Chunk(it.remoteId, it.name, it.sizeInBytes, it.version) } ?: emptyList(),
            name = dag.name,
            version = dag.version
        )
        is Dag.DirectoryDag -> Dag2.VersionedDag.DirectoryDag(
            children = dag.children?.map(::toItem) ?: emptyList(),
            version = dag.version,
            name = dag.name,
            volumeMid = dag.volumeMid
        )
        is Dag.VolumeDag -> Dag2.VersionedDag.VolumeDag(
            children = dag.children?.map(::toItem) ?: emptyList(),
            version = dag.version,
            name = dag.name
        )
        is Dag.TrashDag -> Dag2.TrashDag(
            children = dag.children?.map(::toPlaced) ?: emptyList(),
            version = dag.version
        )
        is Dag.WorkspaceDag -> Dag2.WorkspaceDag(
            children = dag.children?.map { RecordEntry.Volume(it.remoteId, it.name, it.sizeInBytes, it.version) } ?: emptyList(),
            version = dag.version,
            trash = dag.trash.let { RecordEntry.Trash(it.remoteId, it.name, it.sizeInBytes, it.version) }
        )
    }

    fun map(dag: Dag): Dag2 = toDomain(dag)

    private fun toItem(d: MidDescription): RecordEntry.Item = when (d) {
        is MidDescription.DirectoryMidDescription -> RecordEntry.Item.Directory(d.remoteId, d.name, d.sizeInBytes, d.version)
        is MidDescription.FileMidDescription -> RecordEntry.Item.File(d.remoteId, d.name, d.sizeInBytes, d.version)
        else -> throw IllegalArgumentException("Unknown DAG type ${d.javaClass.simpleName}.")
    }

    /**
     * The trash entry's Type carries the subtype labels the Moshi factory uses ("Directory", "File").
     */
    private fun toPlaced(d: MidDescription.TrashItem): RecordEntry.Placed = when (d.type) {
        "Directory" -> RecordEntry.Placed.Directory(
            mutableRecordId = d.remoteId,
            name = d.name,
            parentMutableRecordId = d.parentMutableRecordId,
            sizeInBytes = d.sizeInBytes,
            trashTimestampEpochSeconds = d.trashDate,
            version = d.version,
            volumeMutableRecordId = d.volumeMutableRecordId
        )
        "File" -> RecordEntry.Placed.File(
            mutableRecordId = d.remoteId,
            name = d.name,
            parentMutableRecordId = d.parentMutableRecordId,
            sizeInBytes = d.sizeInBytes,
            trashTimestampEpochSeconds = d.trashDate,
            version = d.version,
            volumeMutableRecordId = d.volumeMutableRecordId
        )
        else -> throw IllegalArgumentException("Unknown DAG type ${d.type}.")
    }
}
