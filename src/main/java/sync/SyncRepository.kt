package sync

import app.crypto.BytesTransformer
import app.encoding.decodeBase64
import app.encoding.toBase64
import app.filesystem3.MutableRecord2
import app.filesystem3.MutableRecord2.SizedMutableRecord.MetadataMutableRecord.VolumeMutableRecord
import app.result.OperationResult
import app.result.flatMap
import app.result.unwrap
import app.storage.KeyProvider
import app.storage.PageSource
import app.sync2.MutableRecordConflict
import app.sync2.MutableRecordRemoteDataSource
import app.sync2.MutableRecordSource
import com.cyrelor.android.modules.network.domain.model.MutableRecordBatchRequest
import com.cyrelor.android.modules.network.domain.model.MutableRecordBatchResponse
import com.cyrelor.android.modules.network.domain.model.NetworkMutableRecord

/**
 * [MutableRecordSource] over the backend's batch call. Block keys, content ids and dedup keys
 * travel encrypted with the read key (Base64); the content id hash travels in the clear, and an
 * update must name the stored version's hash as its previous one.
 *
 * Workspace records (no type on the wire) and volume records (type VOLUME) are mapped; other
 * kinds are refused until their wire form is known.
 */
class SyncRepository(
    private val cryptography: suspend () -> BytesTransformer,
    private val mutableRecordRemoteDataSource: suspend () -> MutableRecordRemoteDataSource,
    private val readKeyLocalDataSource: suspend () -> KeyProvider,
    private val volumeLocalDataSource: suspend () -> PageSource,
) : MutableRecordSource {

    override suspend fun getMutableRecord(mutableRecordId: String) =
        send(MutableRecordBatchRequest.Get(body = MutableRecordBatchRequest.Get.Body(mutableRecordId)), readKeyLocalDataSource().readKey())

    override suspend fun createMutableRecord(mutableRecord: MutableRecord2, key: ByteArray) =
        send(MutableRecordBatchRequest.Post(body = mutableRecord.toNetwork(key)), key).unwrap()

    override suspend fun updateMutableRecord(mutableRecord: MutableRecord2, key: ByteArray) =
        send(MutableRecordBatchRequest.Put(body = mutableRecord.toNetwork(key)), key).unwrap()

    override suspend fun syncMutableRecord(mutableRecordId: String) = getMutableRecord(mutableRecordId)

    private suspend fun send(request: MutableRecordBatchRequest, key: ByteArray): OperationResult<MutableRecord2> =
        mutableRecordRemoteDataSource().batch(listOf(request)).flatMap { answers ->
            when (val answer = answers.single()) {
                is MutableRecordBatchResponse.Success -> OperationResult.Success(answer.body.toDomain(key))
                is MutableRecordBatchResponse.Conflict -> OperationResult.Failure(MutableRecordConflict(answer.body.description, answer.body.message))
            }
        }

    private suspend fun MutableRecord2.toNetwork(key: ByteArray): NetworkMutableRecord = with(cryptography()) {
        val encryptedBlockKey = blockKey.encrypt(key).toBase64()
        val encryptedContentId = contentId.toByteArray().encrypt(key).toBase64()
        when (this@toNetwork) {
            is MutableRecord2.WorkspaceMutableRecord ->
                NetworkMutableRecord(contentIdHash, encryptedBlockKey, encryptedContentId, mutableRecordId, previousContentIdHash)
            is VolumeMutableRecord -> NetworkMutableRecord(
                contentIdHash = contentIdHash,
                createDate = createDate,
                encryptedBlockKey = encryptedBlockKey,
                encryptedContentId = encryptedContentId,
                encryptedDedupKey = dedupKey.encrypt(key).toBase64(),
                expiryTimestampEpochSeconds = expiryTimestampEpochSeconds,
                mutableRecordId = mutableRecordId,
                previousContentIdHash = previousContentIdHash,
                sizeInBytes = sizeInBytes,
                updateDate = updateDate,
            )
            else -> throw IllegalArgumentException("Unsupported mutable record: ${this@toNetwork::class.simpleName}")
        }
    }

    private suspend fun NetworkMutableRecord.toDomain(key: ByteArray): MutableRecord2 = with(cryptography()) {
        val blockKey = encryptedBlockKey.decodeBase64().decryptWithReadKey(key)
        val contentId = String(encryptedContentId.decodeBase64().decryptWithReadKey(key))
        when (type) {
            null -> MutableRecord2.WorkspaceMutableRecord(blockKey, contentId, contentIdHash, mutableRecordId, previousContentIdHash)
            "VOLUME" -> VolumeMutableRecord(
                blockKey = blockKey,
                contentId = contentId,
                contentIdHash = contentIdHash,
                createDate = metadata?.createDate,
                expiryTimestampEpochSeconds = expiryTimestampEpochSeconds,
                mutableRecordId = mutableRecordId,
                previousContentIdHash = previousContentIdHash,
                sizeInBytes = sizeInBytes ?: 0L,
                updateDate = metadata?.updateDate,
                dedupKey = requireNotNull(encryptedDedupKey) { "A volume record has a dedup key." }.decodeBase64().decryptWithReadKey(key),
            )
            else -> throw IllegalArgumentException("Unsupported mutable record type: $type")
        }
    }
}
