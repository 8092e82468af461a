package app.proto

import dag.DagProto

/**
 * Parses protobuf-encoded DAG blocks into their dag.DagProto messages. Each parser throws
 * InvalidProtocolBufferException when the bytes are not a valid message.
 */
internal object ProtoParser {
    fun parseFile(bytes: ByteArray): DagProto.File = DagProto.File.parseFrom(bytes)

    /** A directory DAG is carried in the Volume message (see app.sync.DagMapper). */
    fun parseRootDirectory(bytes: ByteArray): DagProto.Volume = DagProto.Volume.parseFrom(bytes)

    fun parseTrash(bytes: ByteArray): DagProto.Trash = DagProto.Trash.parseFrom(bytes)

    /** A volume DAG is carried in the Directory message (see app.sync.DagMapper). */
    fun parseVolume(bytes: ByteArray): DagProto.Directory = DagProto.Directory.parseFrom(bytes)

    fun parseWorkspace(bytes: ByteArray): DagProto.Workspace = DagProto.Workspace.parseFrom(bytes)
}
