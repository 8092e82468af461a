package app.gob.dag

import app.result.OperationResult
import registry.ProviderRegistry
import app.lookup.DagLookup
import app.lookup.getLookup
import com.cyrelor.android.modules.network.domain.model.gob.Dag
import com.cyrelor.android.modules.gob.decoder.GobDecoderBinding

/**
 * Uses the [GobDecoderBinding] class to get a DAG representation from a Gob byte array.
 * If the obtained DAG string is not parseable a [OperationResult.Failure] will be returned,
 * otherwise a resolved DAG using the corresponding [DagLookup] will be returned.
 */
internal object DagDecoder {
    /**
     * Decodes a serialized DirectoryDag.
     */
    suspend fun decodeDirectory(content: ByteArray): OperationResult<Dag> {
        // The lookup is fetched before decoding, so it is obtained even when the payload proves
        // unparseable.
        val dagLookup = ProviderRegistry.directoryProvider().getLookup()
        // An unparseable payload comes back as a marker string rather than a separate result type;
        // parseResult tells the two apart.
        val tempDag = GobDecoderBinding.decodeDirectoryDag(content)
        return parseResult(tempDag, dagLookup)
    }

    /**
     * Decodes a serialized FileDag.
     */
    suspend fun decodeFile(content: ByteArray): OperationResult<Dag> {
        val dagLookup = ProviderRegistry.fileProvider().getLookup()
        val tempDag = GobDecoderBinding.decodeFileDag(content)
        return parseResult(tempDag, dagLookup)
    }

    /**
     * Decodes a serialized TrashDag.
     */
    suspend fun decodeTrash(content: ByteArray): OperationResult<Dag> {
        val dagLookup = ProviderRegistry.trashProvider().getLookup()
        val tempDag = GobDecoderBinding.decodeTrashDag(content)
        return parseResult(tempDag, dagLookup)
    }

    /**
     * Decodes a serialized VolumeDag.
     */
    suspend fun decodeVolume(content: ByteArray): OperationResult<Dag> {
        val dagLookup = ProviderRegistry.volumeProvider().getLookup()
        val tempDag = GobDecoderBinding.decodeVolumeDag(content)
        return parseResult(tempDag, dagLookup)
    }

    /**
     * Decodes a serialized WorkspaceDag.
     */
    suspend fun decodeWorkspace(content: ByteArray): OperationResult<Dag> {
        val dagLookup = ProviderRegistry.workspaceProvider().getLookup()
        val tempDag = GobDecoderBinding.decodeWorkspaceDag(content)
        return parseResult(tempDag, dagLookup)
    }

    /**
     * Only an exact match of the "UNPARSEABLE_DAG" marker yields Failure, which carries Unit and
     * no detail; every other string is handed to the lookup to resolve.
     */
    fun parseResult(tempDag: String, dagLookup: DagLookup): OperationResult<Dag> =
        if (tempDag == "UNPARSEABLE_DAG") OperationResult.Failure(Unit) else OperationResult.Success(
            dagLookup.resolve(tempDag)
        )
}
