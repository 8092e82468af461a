/*
 * Decrypts a block with the given key, then tries the repository's protobuf decoder and, if that
 * throws or returns null, falls back to the gob decoder and DagMapper. Both paths return a
 * WorkspaceDag, and a gob failure throws with the content ID.
 */
package app.dag

import app.result.OperationResult
import app.result.mapResult
import app.filesystem3.Dag2
import app.filesystem3.Dag2.VersionedDag.DirectoryDag
import app.filesystem3.Dag2.VersionedDag.VolumeDag
import app.filesystem3.Dag2.FileDag
import app.filesystem3.Dag2.TrashDag
import app.filesystem3.Dag2.WorkspaceDag
import app.gob.dag.DagDecoder
import app.gob.dag.DagMapper
import com.cyrelor.android.modules.logger.di.Log

/**
 * key decrypts each input block, and cid appears only in log and error messages.
 */
class DecodeDagFunction(
    private val repository: DagRepositoryImpl,
    private val key: ByteArray,
    private val cid: String,
) {
    suspend operator fun invoke(input: ByteArray): Dag2 {
        // Decryption runs once, before either decoder, so both decoders get the same plaintext.
        val decrypted = with(repository.cryptography()) { input.decryptBlock(key) }

        // runCatching turns a protobuf exception into null, so a thrown error and a null result
        // both reach the gob fallback.
        return runCatching { repository.decodeProtobufDag(WorkspaceDag::class, decrypted) }.getOrNull() ?: run {
            Log.d("[FILE_OR_DIRECTORY_OPERATIONS] Unable to decode DAG with CID=$cid using protobuf decoder.")

            // Branches are checked in order, and the first class that WorkspaceDag is assignable
            // from picks the gob decoder.
            when (val operation = when {
                WorkspaceDag::class.java.isAssignableFrom(FileDag::class.java) -> DagDecoder.decodeFile(decrypted)
                WorkspaceDag::class.java.isAssignableFrom(DirectoryDag::class.java) -> DagDecoder.decodeDirectory(decrypted)
                WorkspaceDag::class.java.isAssignableFrom(TrashDag::class.java) -> DagDecoder.decodeTrash(decrypted)
                WorkspaceDag::class.java.isAssignableFrom(VolumeDag::class.java) -> DagDecoder.decodeVolume(decrypted)
                WorkspaceDag::class.java.isAssignableFrom(WorkspaceDag::class.java) -> DagDecoder.decodeWorkspace(decrypted)
                else -> throw IllegalArgumentException("Unknown domain dag type.")
            }.mapResult { DagMapper.map(it) as WorkspaceDag }) {
                is OperationResult.Failure -> throw IllegalStateException("Unable to decode DAG with content ID=$cid using gob decoder.")
                is OperationResult.Success -> operation.value
            }
        }

    }
}
