/*
 * Stores and fetches dag nodes through a BlockRemoteRepository. On the way in, each dag is encoded
 * to protobuf bytes with DagMapper and used as the key, or as the data for a workspace. On the way
 * out, raw bytes are looked up by alias and passed to a decoding lambda built from this
 * repository, the caller's data and the key. The lambda's result is cast to the expected dag
 * subtype and unwrapped. decodeProtobufDag, which those lambdas can reach through this instance,
 * chooses a parser from the requested class.
 */
package app.dag

import app.block.repository.BlockRemoteRepository
import app.crypto.BytesTransformer
import app.filesystem3.Dag2
import app.proto.ProtoParser
import app.result.mapResult
import app.result.unwrap
import app.sync.DagMapper
import com.google.protobuf.InvalidProtocolBufferException
import kotlin.reflect.KClass

/**
 * Both providers are invoked again inside every operation rather than held, so each call works
 * with whatever instance they return at that moment.
 */
class DagRepositoryImpl constructor(
    private val blockRepository: suspend () -> BlockRemoteRepository,
    internal val cryptography: suspend () -> BytesTransformer,
) : DagRepository {

    override suspend fun storeBlock(trash: Dag2.TrashDag, data: ByteArray) = blockRepository().putBlock(
        key = DagMapper.toProtoBytes(trash),
        data = data
    )

    /**
     * The cast to a concrete subtype is checked at runtime, so a decoder that yields a different
     * dag raises ClassCastException inside the mapResult block.
     */
    override suspend fun fetchBlock(key: String, data: ByteArray) = blockRepository().fetchByAlias(key).mapResult { encrypted ->
        DecodeDagBytesLambda(this, data, key)(encrypted) as Dag2.TrashDag
    }.unwrap()

    override suspend fun fetchBlockWithFallback(key: String, data: ByteArray) = blockRepository().fetchByAlias(key).mapResult { encrypted ->
        DagDecodeFallbackLambda(this, data, key).invokeTyped(encrypted) as Dag2.FileDag
    }.unwrap()

    override suspend fun storeLink(file: Dag2.FileDag, data: ByteArray) = blockRepository().putLink(
        key = DagMapper.toProtoBytes(file),
        data = data
    )

    override suspend fun storeEntry(directory: Dag2.VersionedDag.DirectoryDag, data: ByteArray) = blockRepository().putEntry(
        key = DagMapper.toProtoBytes(directory),
        data = data
    )

    override suspend fun fetchBlockByFunction(key: String, data: ByteArray) = blockRepository().fetchByAlias(key).mapResult { encrypted ->
        DecodeDagFunction(this, data, key)(encrypted) as Dag2.WorkspaceDag
    }.unwrap()

    override suspend fun storeWorkspace(workspace: Dag2.WorkspaceDag): Any? {
        // The dag is encoded before the repository is obtained.
        val data = DagMapper.toProtoBytes(workspace)
        // Unlike the other store methods, putWorkspace receives only the encoded dag and no
        // separate key.
        return blockRepository().putWorkspace(
            data = data
        )
    }

    override suspend fun storeAlias(volume: Dag2.VersionedDag.VolumeDag, data: ByteArray) = blockRepository().putAlias(
        key = DagMapper.toProtoBytes(volume),
        data = data
    )

    /**
     * Writes rather than reads: the encoded volume is stored via putAlias with a freshly generated
     * key as its data, so each call stores new key material.
     */
    override suspend fun loadNode(volume: Dag2.VersionedDag.VolumeDag) = blockRepository().putAlias(
        key = DagMapper.toProtoBytes(volume),
        data = cryptography().generateKey()
    )

    override suspend fun fetchBlockDecoded(key: String, data: ByteArray) = blockRepository().fetchByAlias(key).mapResult { encrypted ->
        DecodeDagBytesAltLambda(this, data, key)(encrypted) as Dag2.VersionedDag.VolumeDag
    }.unwrap()

    override suspend fun fetchBlockAlt(key: String, data: ByteArray) = blockRepository().fetchByAlias(key).mapResult { encrypted ->
        DagDecodeLambda(this, data, key).invokeTyped(encrypted) as Dag2.VersionedDag.DirectoryDag
    }.unwrap()

    /**
     * Decodes a domain level dag from a protobuf encoded byte array.
     */
    @Throws(InvalidProtocolBufferException::class)
    fun <D : Dag2> decodeProtobufDag(kclass: KClass<D>, encodedBytes: ByteArray): D = when {
        // isAssignableFrom matches when kclass is this type or any supertype, so branch order
        // decides ambiguous requests: passing Dag2::class parses the bytes as a file.
        kclass.java.isAssignableFrom(Dag2.FileDag::class.java) ->
            DagMapper.fromProtoFile(ProtoParser.parseFile(bytes = encodedBytes)) as D

        // Requesting VersionedDag lands here, since this branch is checked before the volume
        // branch.
        kclass.java.isAssignableFrom(Dag2.VersionedDag.DirectoryDag::class.java) ->
            DagMapper.fromProtoRootDirectory(ProtoParser.parseRootDirectory(bytes = encodedBytes)) as D

        // The cast to D is unchecked because of erasure, so a wrong D surfaces only where the
        // caller uses the result.
        kclass.java.isAssignableFrom(Dag2.TrashDag::class.java) ->
            DagMapper.fromProtoTrash(ProtoParser.parseTrash(bytes = encodedBytes)) as D

        kclass.java.isAssignableFrom(Dag2.VersionedDag.VolumeDag::class.java) ->
            DagMapper.fromProtoVolume(ProtoParser.parseVolume(bytes = encodedBytes)) as D

        kclass.java.isAssignableFrom(Dag2.WorkspaceDag::class.java) ->
            DagMapper.fromProtoWorkspace(ProtoParser.parseWorkspace(bytes = encodedBytes)) as D

        else -> throw IllegalArgumentException("Unknown domain dag type.")
    }
}
