/*
 * Converts a sync DAG between its protobuf messages and the Dag2 domain types, in both directions.
 * Each `fromProto*` method builds a Dag2 node and turns its child references into `RecordEntry`
 * values; each `toProto*` method does the reverse, adding children in list order and setting the
 * message's own type tag. Trash entries use their own message type, `TrashEntry`, so that their
 * original parent, original volume and trash date are kept; all other children travel as
 * `NodeInfo`. Any child with an unexpected type tag throws `IllegalArgumentException`, so a
 * message is converted whole or not at all. `toProtoBytes` is the single entry point that picks
 * the right writer for any Dag2 node.
 */
package app.sync

import app.filesystem3.Dag2
import app.filesystem3.RecordEntry
import dag.DagProto

internal object DagMapper {
    /**
     * The proto `Volume` message carries a directory's children together with its `volumeMid`.
     * Each child goes through `fromProtoObject`, so one child that is neither a directory nor a
     * file aborts the whole conversion.
     */
    fun fromProtoRootDirectory(p: DagProto.Volume): Dag2.VersionedDag.DirectoryDag {
        return Dag2.VersionedDag.DirectoryDag(
            children = p.contentsList?.mapNotNull { fromProtoObject(it) } ?: emptyList(),
            version = p.version,
            name = p.name,
            volumeMid = p.volumeMid
        )
    }

    /**
     * Reads a volume's top level from the proto `Directory` message. That message has no
     * `volumeMid`, so the `VolumeDag` gets none, and `toProtoVolume` writes the same fields back
     * with type VOLUME.
     */
    fun fromProtoVolume(p: DagProto.Directory): Dag2.VersionedDag.VolumeDag {
        return Dag2.VersionedDag.VolumeDag(
            children = p.contentsList?.mapNotNull { fromProtoObject(it) } ?: emptyList(),
            version = p.version,
            name = p.name
        )
    }

    fun fromProtoFile(p: DagProto.File): Dag2.FileDag {
        return Dag2.FileDag(
            children = p.chunksList?.map {
                // Every chunk must carry the FILECHUNK tag that `objectType` writes in
                // `toProtoFile`. The file message's own type tag is not checked.
                require(it.type == DagProto.DagObjType.DAG_OBJ_TYPE_FILECHUNK) { "Unknown DAG type ${it
                    .type}." }
                RecordEntry.Chunk(
                    mutableRecordId = it.mid,
                    name = it.name,
                    sizeInBytes = it.size,
                    version = it.version
                )
            } ?: emptyList(),
            name = p.name,
            version = p.version
        )
    }

    fun fromProtoTrash(p: DagProto.Trash): Dag2.TrashDag {
        return Dag2.TrashDag(
            children = p.contentsList?.mapNotNull { fromProtoEntry(it) } ?: emptyList(),
            version = p.version
        )
    }

    fun fromProtoWorkspace(p: DagProto.Workspace): Dag2.WorkspaceDag {
        return Dag2.WorkspaceDag(
            children = p.volumesList.map {
                // Every volume reference must be tagged VOLUME and the trash reference below must
                // be tagged TRASH. For example, three volumes where the third is tagged DIRECTORY
                // fail on that third one, and no `WorkspaceDag` is built.
                require(it.type == DagProto.DagObjType.DAG_OBJ_TYPE_VOLUME) { "Unknown DAG type ${it
                    .type}." }
                RecordEntry.Volume(
                    mutableRecordId = it.mid,
                    name = it.name,
                    sizeInBytes = it.size,
                    version = it.version
                )
            },
            version = p.version,
            trash = p.trash.let {
                require(it.type == DagProto.DagObjType.DAG_OBJ_TYPE_TRASH) { "Unknown DAG type ${it
                    .type}." }
                RecordEntry.Trash(
                    mutableRecordId = it.mid,
                    name = it.name,
                    sizeInBytes = it.size,
                    version = it.version
                )
            }
        )
    }

    /**
     * Copies the original parent and volume mids into the `Placed` entry, and `trashDate` becomes
     * its epoch-seconds timestamp. Only directory and file tags are accepted; any other tag throws
     * rather than returning null.
     */
    private fun fromProtoEntry(p: DagProto.TrashEntry): RecordEntry.Placed? {
        return when (p.type) {
            DagProto.DagObjType.DAG_OBJ_TYPE_DIRECTORY -> {
                RecordEntry.Placed.Directory(
                    mutableRecordId = p.mid,
                    name = p.name,
                    parentMutableRecordId = p.originalParentMid,
                    sizeInBytes = p.size,
                    trashTimestampEpochSeconds = p.trashDate,
                    version = p.version,
                    volumeMutableRecordId = p.originalVolumeMid
                )
            }

            DagProto.DagObjType.DAG_OBJ_TYPE_FILE -> {
                RecordEntry.Placed.File(
                    mutableRecordId = p.mid,
                    name = p.name,
                    parentMutableRecordId = p.originalParentMid,
                    sizeInBytes = p.size,
                    trashTimestampEpochSeconds = p.trashDate,
                    version = p.version,
                    volumeMutableRecordId = p.originalVolumeMid
                )
            }

            else -> throw IllegalArgumentException("Unknown DAG type ${p.type}.")
        }
    }

    /**
     * Reads plain children without trash data, splitting on the same two tags as `fromProtoEntry`.
     * Chunk, volume and trash tags throw here.
     */
    private fun fromProtoObject(p: DagProto.NodeInfo): RecordEntry.Item? {
        return when (p.type) {
            DagProto.DagObjType.DAG_OBJ_TYPE_DIRECTORY -> {
                RecordEntry.Item.Directory(
                    mutableRecordId = p.mid,
                    name = p.name,
                    sizeInBytes = p.size,
                    version = p.version
                )
            }

            DagProto.DagObjType.DAG_OBJ_TYPE_FILE -> {
                RecordEntry.Item.File(
                    mutableRecordId = p.mid,
                    name = p.name,
                    sizeInBytes = p.size,
                    version = p.version
                )
            }

            else -> throw IllegalArgumentException("Unknown DAG type ${p.type}.")
        }
    }

    fun toProtoFile(n: Dag2.FileDag): DagProto.File {
        return DagProto.File.newBuilder().run {
            // Children are added in list order, so the chunk order in the proto matches
            // `FileDag.children`, and `fromProtoFile` reads them back in that same order.
            n.children.forEach { addChunks(toProtoObject(it)) }
            setName(n.name)
            setType(DagProto.DagObjType.DAG_OBJ_TYPE_FILE)
            setVersion(n.version)
            build()
        }
    }

    /**
     * Writes a `DirectoryDag` into the proto `Volume` message, the type that
     * `fromProtoRootDirectory` reads, tagged DIRECTORY and with its `volumeMid` carried over.
     */
    fun toProtoDirectory(n: Dag2.VersionedDag.DirectoryDag): DagProto.Volume {
        return DagProto.Volume.newBuilder().run {
            n.children.forEach { addContents(toProtoObject(it)) }
            setName(n.name)
            setType(DagProto.DagObjType.DAG_OBJ_TYPE_DIRECTORY)
            setVersion(n.version)
            setVolumeMid(n.volumeMid)
            build()
        }
    }

    fun toProtoTrash(n: Dag2.TrashDag): DagProto.Trash {
        return DagProto.Trash.newBuilder().run {
            // Entries go through `toProtoEntry` rather than `toProtoObject`, so the original
            // location and trash date are kept. The trash message itself gets no name.
            n.children.forEach { addContents(toProtoEntry(it)) }
            setType(DagProto.DagObjType.DAG_OBJ_TYPE_TRASH)
            setVersion(n.version)
            build()
        }
    }

    fun toProtoVolume(n: Dag2.VersionedDag.VolumeDag): DagProto.Directory {
        return DagProto.Directory.newBuilder().run {
            n.children.forEach { addContents(toProtoObject(it)) }
            setName(n.name)
            setType(DagProto.DagObjType.DAG_OBJ_TYPE_VOLUME)
            setVersion(n.version)
            build()
        }
    }

    fun toProtoWorkspace(n: Dag2.WorkspaceDag): DagProto.Workspace {
        return DagProto.Workspace.newBuilder().run {
            n.children.forEach { addVolumes(toProtoObject(it)) }
            // Kotlin property syntax for the builder's trash setter. The reference is written as a
            // `NodeInfo` whose tag comes from `objectType`, so a `RecordEntry.Trash` gets TRASH,
            // which `fromProtoWorkspace` requires when reading.
            trash = toProtoObject(n.trash)
            setType(DagProto.DagObjType.DAG_OBJ_TYPE_WORKSPACE)
            setVersion(n.version)
            build()
        }
    }

    /**
     * Dispatches on the concrete Dag2 type and serialises the built message. Because this `when`
     * is an expression with no `else` branch, a new Dag2 subtype will not compile here until a
     * branch is added.
     */
    fun toProtoBytes(n: Dag2): ByteArray {
        return when (n) {
            is Dag2.VersionedDag.DirectoryDag -> toProtoDirectory(n)
            is Dag2.FileDag -> toProtoFile(n)
            is Dag2.TrashDag -> toProtoTrash(n)
            is Dag2.VersionedDag.VolumeDag -> toProtoVolume(n)
            is Dag2.WorkspaceDag -> toProtoWorkspace(n)
        }.toByteArray()
    }

    /**
     * Writes only the five fields every `RecordEntry` has. A `Placed` entry passed here would lose
     * its parent, volume and trash date, which is why `toProtoTrash` uses `toProtoEntry` instead.
     */
    private fun toProtoObject(n: RecordEntry): DagProto.NodeInfo {
        return DagProto.NodeInfo.newBuilder().run {
            setMid(n.mutableRecordId)
            setName(n.name)
            setSize(n.sizeInBytes)
            setType(objectType(n))
            setVersion(n.version)
            build()
        }
    }

    /**
     * Placed and plain directories share one tag, and so do placed and plain files. What tells a
     * trash entry from an ordinary child is the message type, `TrashEntry` versus `NodeInfo`, not
     * this tag.
     */
    private fun objectType(n: RecordEntry): DagProto.DagObjType = when (n) {
        is RecordEntry.Chunk -> DagProto.DagObjType.DAG_OBJ_TYPE_FILECHUNK
        is RecordEntry.Item.Directory -> DagProto.DagObjType.DAG_OBJ_TYPE_DIRECTORY
        is RecordEntry.Item.File -> DagProto.DagObjType.DAG_OBJ_TYPE_FILE
        is RecordEntry.Trash -> DagProto.DagObjType.DAG_OBJ_TYPE_TRASH
        is RecordEntry.Placed.Directory -> DagProto.DagObjType.DAG_OBJ_TYPE_DIRECTORY
        is RecordEntry.Placed.File -> DagProto.DagObjType.DAG_OBJ_TYPE_FILE
        is RecordEntry.Volume -> DagProto.DagObjType.DAG_OBJ_TYPE_VOLUME
    }

    /**
     * The two branches differ only in their type tag. Both set every field that `fromProtoEntry`
     * reads, so a trash entry round-trips with its original location and trash date.
     */
    private fun toProtoEntry(n: RecordEntry.Placed): DagProto.TrashEntry {
        return when (n) {
            is RecordEntry.Placed.Directory -> {
                DagProto.TrashEntry.newBuilder().run {
                    setMid(n.mutableRecordId)
                    setName(n.name)
                    setOriginalParentMid(n.parentMutableRecordId)
                    setOriginalVolumeMid(n.volumeMutableRecordId)
                    setSize(n.sizeInBytes)
                    setTrashDate(n.trashTimestampEpochSeconds)
                    setType(DagProto.DagObjType.DAG_OBJ_TYPE_DIRECTORY)
                    setVersion(n.version)
                    build()
                }
            }

            is RecordEntry.Placed.File -> {
                DagProto.TrashEntry.newBuilder().run {
                    setMid(n.mutableRecordId)
                    setName(n.name)
                    setOriginalParentMid(n.parentMutableRecordId)
                    setOriginalVolumeMid(n.volumeMutableRecordId)
                    setSize(n.sizeInBytes)
                    setTrashDate(n.trashTimestampEpochSeconds)
                    setType(DagProto.DagObjType.DAG_OBJ_TYPE_FILE)
                    setVersion(n.version)
                    build()
                }
            }
        }
    }
}
