package app.dag

import com.cyrelor.android.modules.logger.di.Log
import datasource.OperationResult
import datasource.mapResult
import app.gob.dag.DagDecoder
import mapper.DagMapper
import app.filesystem3.VersionedDag

class DecodeDagBytesAltLambda internal constructor(
    private val repository: DagRepositoryImpl,
    private val key: ByteArray?,
    private val cid: String?,
) {
    /**
     * Decodes as V1.Extended: protobuf first, then gob on the same transformed bytes, throwing if
     * both fail.
     */
    suspend operator fun invoke(rawBytes: ByteArray?): VersionedDag {
        val transformer = repository.cryptography()
        val protoDagBytes = transformer.transform(rawBytes, key)
        // Any exception here is swallowed; throwing and returning null both reach the gob path.
        val protoDag = runCatching { repository.decodeProtoDag(VersionedDag.V1.Extended::class, protoDagBytes) }.getOrNull()
        if (protoDag != null) {
            return protoDag
        }
        Log.d("[FILE_OR_DIRECTORY_OPERATIONS] Unable to decode DAG with CID=$cid using protobuf decoder.")
        // The gob decoder is chosen by the requested domain dag type.
        val dagType = VersionedDag.V1.Extended::class
        // Branches are checked in order, and the first whose class is dagType or a subtype of it
        // is used.
        val result = when {
            dagType.java.isAssignableFrom(VersionedDag.V2::class.java) -> DagDecoder.decodeV2(protoDagBytes)
            dagType.java.isAssignableFrom(VersionedDag.V1.Base::class.java) -> DagDecoder.decodeV1Base(protoDagBytes)
            dagType.java.isAssignableFrom(VersionedDag.V3::class.java) -> DagDecoder.decodeV3(protoDagBytes)
            dagType.java.isAssignableFrom(VersionedDag.V1.Extended::class.java) -> DagDecoder.decodeV1Extended(protoDagBytes)
            dagType.java.isAssignableFrom(VersionedDag.V4::class.java) -> DagDecoder.decodeV4(protoDagBytes)
            else -> throw IllegalArgumentException("Unknown domain dag type.")
        }
        // The cast throws ClassCastException if the mapper returns something other than a
        // VersionedDag.
        val gobResult = mapResult(result) { DagMapper.map(it) as VersionedDag }

        return when (gobResult) {
            is OperationResult.Failure -> error("Unable to decode DAG with content ID=$cid using gob decoder.")
            is OperationResult.Success -> gobResult.data
        }
    }
}
