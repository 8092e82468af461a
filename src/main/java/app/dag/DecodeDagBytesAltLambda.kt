/*
 * Decrypts one encrypted DAG block with the held key and decodes it as a volume DAG. It tries the
 * repository's protobuf decoder first, then falls back to the gob decoder and mapper on the same
 * decrypted bytes. The key and cid are fixed when the instance is built, and the repository
 * supplies both the cryptography and the protobuf decoding.
 */
package app.dag

import com.cyrelor.android.modules.logger.di.Log
import app.result.OperationResult
import app.gob.dag.DagDecoder
import app.gob.dag.DagMapper
import app.filesystem3.Dag2

class DecodeDagBytesAltLambda internal constructor(
    private val repository: DagRepositoryImpl,
    private val key: ByteArray,
    private val cid: String?,
) {
    /**
     * Decodes as VolumeDag: protobuf first, then gob on the same transformed bytes, throwing if
     * both fail.
     */
    suspend operator fun invoke(rawBytes: ByteArray): Dag2 {
        val transformer = repository.cryptography()
        // Decryption happens once, before either decoder, so both attempts read the same buffer. A
        // decryption error is outside runCatching and propagates to the caller.
        val protoDagBytes = with(transformer) { rawBytes.decryptBlock(key) }
        // Any exception from the protobuf decode turns into null here, which routes control to the
        // gob path instead of failing.
        val protoDag = runCatching { repository.decodeProtobufDag(Dag2.VersionedDag.VolumeDag::class, protoDagBytes) }.getOrNull()
        if (protoDag != null) {
            return protoDag
        }
        Log.d("[FILE_OR_DIRECTORY_OPERATIONS] Unable to decode DAG with CID=$cid using protobuf decoder.")
        // The gob decoder is chosen by the requested domain dag type.
        val dagType = Dag2.VersionedDag.VolumeDag::class
        // The branches are checked in order, and the first assignable match picks the decoder.
        val result = when {
            dagType.java.isAssignableFrom(Dag2.FileDag::class.java) -> DagDecoder.decodeFile(protoDagBytes)
            dagType.java.isAssignableFrom(Dag2.VersionedDag.DirectoryDag::class.java) -> DagDecoder.decodeDirectory(protoDagBytes)
            dagType.java.isAssignableFrom(Dag2.TrashDag::class.java) -> DagDecoder.decodeTrash(protoDagBytes)
            dagType.java.isAssignableFrom(Dag2.VersionedDag.VolumeDag::class.java) -> DagDecoder.decodeVolume(protoDagBytes)
            dagType.java.isAssignableFrom(Dag2.WorkspaceDag::class.java) -> DagDecoder.decodeWorkspace(protoDagBytes)
            else -> throw IllegalArgumentException("Unknown domain dag type.")
        }
        val gobResult = mapResult(result) { DagMapper.map(it) as Dag2 }

        // A gob failure surfaces as an IllegalStateException from error().
        return when (gobResult) {
            is OperationResult.Failure -> error("Unable to decode DAG with content ID=$cid using gob decoder.")
            is OperationResult.Success -> gobResult.value
        }
    }
}
