/*
 * Decrypts one encrypted DAG block and decodes it as a trash DAG, using protobuf first and the gob
 * decoder with DagMapper as a fallback. Both attempts work on a single decrypted buffer, and the
 * repository provides both the cryptography scope and the protobuf decoder.
 */
package app.dag

import com.cyrelor.android.modules.logger.di.Log
import app.result.OperationResult
import app.gob.dag.DagDecoder
import app.gob.dag.DagMapper
import app.filesystem3.Dag2

class DecodeDagBytesLambda internal constructor(
    private val repository: DagRepositoryImpl,
    private val key: ByteArray,
    private val cid: String?
) {
    suspend operator fun invoke(rawBytes: ByteArray): Dag2 {
        val transformer = repository.cryptography()
        // The decrypted bytes feed both decoders. Errors raised while decrypting are not caught
        // and reach the caller.
        val protoDagBytes = with(transformer) { rawBytes.decryptBlock(key) }
        // runCatching turns any protobuf decoding error into null, so the gob fallback below runs
        // instead.
        val protoDag = runCatching { repository.decodeProtobufDag(Dag2.TrashDag::class, protoDagBytes) }.getOrNull()
        if (protoDag != null) {
            return protoDag
        }
        Log.d("[FILE_OR_DIRECTORY_OPERATIONS] Unable to decode DAG with CID=$cid using protobuf decoder.")
        // The gob decoder is chosen by the requested domain dag type.
        val dagType = Dag2.TrashDag::class
        // The first branch whose type check passes decides which gob decode function handles the
        // bytes.
        val result = when {
            dagType.java.isAssignableFrom(Dag2.FileDag::class.java) -> DagDecoder.decodeFile(protoDagBytes)
            dagType.java.isAssignableFrom(Dag2.VersionedDag.DirectoryDag::class.java) -> DagDecoder.decodeDirectory(protoDagBytes)
            dagType.java.isAssignableFrom(Dag2.TrashDag::class.java) -> DagDecoder.decodeTrash(protoDagBytes)
            dagType.java.isAssignableFrom(Dag2.VersionedDag.VolumeDag::class.java) -> DagDecoder.decodeVolume(protoDagBytes)
            dagType.java.isAssignableFrom(Dag2.WorkspaceDag::class.java) -> DagDecoder.decodeWorkspace(protoDagBytes)
            else -> throw IllegalArgumentException("Unknown domain dag type.")
        }
        val gobResult = mapResult(result) { DagMapper.map(it) as Dag2 }

        // If cid is null, the message shows the text null.
        return when (gobResult) {
            is OperationResult.Failure -> error("Unable to decode DAG with content ID=$cid using gob decoder.")
            is OperationResult.Success -> gobResult.value
        }
    }
}
