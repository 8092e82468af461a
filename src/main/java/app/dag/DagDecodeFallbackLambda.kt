/*
 * Decrypts an encrypted DAG block with the held key and decodes it as a file DAG. It tries the
 * protobuf decoder first and falls back to the gob decoder. On the gob path, the gob result is
 * passed with DagToDomainFallbackLambda's converter to mapResult. A Failure there becomes an
 * IllegalStateException naming the content ID.
 */
package app.dag

import app.result.OperationResult
import app.filesystem3.Dag2
import app.gob.dag.DagDecoder
import com.cyrelor.android.modules.logger.di.Log

class DagDecodeFallbackLambda(private val repository: DagRepositoryImpl, private val key: ByteArray, private val contentId: String) {

    suspend fun invokeTyped(input: ByteArray): Dag2 {
        val transformer = repository.cryptography()

        // decryptBlock is an extension from the cryptography object, so it is only in scope inside
        // with(transformer). Both decoders read these decrypted bytes.
        val decoded = with(transformer) { input.decryptBlock(key) }

        // Any exception from the protobuf decoder becomes null here, which sends control to the
        // gob fallback instead of failing.
        val protobufResultDag: Dag2? = runCatching {
            repository.decodeProtobufDag(Dag2.FileDag::class, decoded)
        }.getOrNull()

        if (protobufResultDag != null) {
            return protobufResultDag
        }

        Log.d(
            "[FILE_OR_DIRECTORY_OPERATIONS] Unable to decode DAG with CID=$contentId using protobuf decoder."
        )

        // Fall back to the gob decoder matching the requested dag type.
        val dagType = Dag2.FileDag::class.java
        return when (val result = mapResult(
            when {
                // With dagType fixed to FileDag, this first check is true because a class is
                // assignable from itself, so decodeFile runs.
                dagType.isAssignableFrom(Dag2.FileDag::class.java) -> DagDecoder.decodeFile(decoded)
                dagType.isAssignableFrom(Dag2.VersionedDag.DirectoryDag::class.java) -> DagDecoder.decodeDirectory(decoded)
                dagType.isAssignableFrom(Dag2.TrashDag::class.java) -> DagDecoder.decodeTrash(decoded)
                dagType.isAssignableFrom(Dag2.VersionedDag.VolumeDag::class.java) -> DagDecoder.decodeVolume(decoded)
                dagType.isAssignableFrom(Dag2.WorkspaceDag::class.java) -> DagDecoder.decodeWorkspace(decoded)
                else -> throw IllegalArgumentException("Unknown domain dag type.")
            },
            DagToDomainFallbackLambda()::invokeTyped
        )) {
            is OperationResult.Failure -> throw IllegalStateException(
                "Unable to decode DAG with content ID=$contentId using gob decoder."
            )
            is OperationResult.Success -> result.value
        }
    }
}
