/*
 * Converts between domain MutableRecord2 values and NetworkMutableRecord for one backend batch
 * endpoint. Reads build one Get per id and decrypt the answers with the stored read key. Writes
 * send created records as Post and updated ones as Put, encrypting and decrypting with the key the
 * caller passes. The private answer step turns the batch reply into one OperationResult that fails
 * on the first conflict, and send maps each success back to a domain record. The typed getters
 * unwrap a single read and cast it to the expected record class.
 */
package sync

import app.crypto.BytesTransformer
import app.encoding.decodeBase64
import app.encoding.toBase64
import app.filesystem3.MutableRecord2
import app.filesystem3.CloudAssetMetadata
import app.filesystem3.MutableRecord2.SizedMutableRecord.MetadataMutableRecord.ItemMutableRecord.ChunkMutableRecord
import app.filesystem3.MutableRecord2.SizedMutableRecord.MetadataMutableRecord.ItemMutableRecord.DirectoryMutableRecord
import app.filesystem3.MutableRecord2.SizedMutableRecord.MetadataMutableRecord.ItemMutableRecord.FileMutableRecord
import app.filesystem3.MutableRecord2.SizedMutableRecord.MetadataMutableRecord.ItemMutableRecord.TrashMutableRecord
import app.filesystem3.MutableRecord2.SizedMutableRecord.MetadataMutableRecord.VolumeMutableRecord
import app.result.OperationResult
import app.result.flatMap
import app.result.mapResult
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
 * Workspace records carry no type on the wire; volume, directory, file, trash and chunk records
 * carry VOLUME, DIRECTORY, FILE, TRASH and CHUNK. A directory's or file's parent and volume ids
 * travel in the clear in indexedMetadata, and a directory's cloud asset metadata as a map keyed by
 * asset identifier. Unknown sized records are refused.
 */
class SyncRepository(
    private val cryptography: suspend () -> BytesTransformer,
    private val mutableRecordRemoteDataSource: suspend () -> MutableRecordRemoteDataSource,
    private val readKeyLocalDataSource: suspend () -> KeyProvider,
    private val volumeLocalDataSource: suspend () -> PageSource,
) : MutableRecordSource {

    /**
     * single() throws NoSuchElementException for an empty answer list and IllegalArgumentException
     * for more than one, instead of returning a failure.
     */
    override suspend fun getMutableRecord(mutableRecordId: String) =
        getMutableRecords(listOf(mutableRecordId)).mapResult { it.single() }

    /**
     * One Post for the new record; single() expects exactly one answer back.
     */
    override suspend fun createMutableRecord(mutableRecord: MutableRecord2, key: ByteArray) =
        saveMutableRecords(listOf(mutableRecord), emptyList(), key).single()

    /**
     * One Put for the changed record; single() expects exactly one answer back.
     */
    override suspend fun updateMutableRecord(mutableRecord: MutableRecord2, key: ByteArray) =
        saveMutableRecords(emptyList(), listOf(mutableRecord), key).single()

    /** Only asks the backend for the record: its fields stay encrypted, so no read key is needed. */
    override suspend fun syncMutableRecord(mutableRecordId: String) =
        answer(listOf(MutableRecordBatchRequest.Get(body = MutableRecordBatchRequest.Get.Body(mutableRecordId)))).mapResult { }

    /**
     * The read key is fetched on every call, and the answers are mapped in the order the backend
     * returns them.
     */
    override suspend fun getMutableRecords(mutableRecordIds: List<String>) =
        send(mutableRecordIds.map { MutableRecordBatchRequest.Get(body = MutableRecordBatchRequest.Get.Body(it)) }, readKeyLocalDataSource().readKey())

    /**
     * The cast throws ClassCastException when the id names a record of another type; the same
     * holds for the typed getters below.
     */
    override suspend fun getVolumeRecord(mutableRecordId: String) = getMutableRecord(mutableRecordId).unwrap() as VolumeMutableRecord

    /**
     * Without an id, the root volume's remote id is read from the page source, and that record is
     * fetched and cast.
     */
    override suspend fun getVolumeRecord() = getVolumeRecord(volumeLocalDataSource().getRootVolume().remoteId)

    override suspend fun getDirectoryRecord(mutableRecordId: String) = getMutableRecord(mutableRecordId).unwrap() as DirectoryMutableRecord

    /**
     * File records additionally carry thumbnailContentId, read from the wire metadata.
     */
    override suspend fun getFileRecord(mutableRecordId: String) = getMutableRecord(mutableRecordId).unwrap() as FileMutableRecord

    override suspend fun getTrashRecord(mutableRecordId: String) = getMutableRecord(mutableRecordId).unwrap() as TrashMutableRecord

    /**
     * Created records come before updated ones in a single batch, and the same key both encrypts
     * the requests and decrypts the answers.
     */
    override suspend fun saveMutableRecords(created: List<MutableRecord2>, updated: List<MutableRecord2>, key: ByteArray) =
        send(
            created.map { MutableRecordBatchRequest.Post(body = it.toNetwork(key)) } +
                updated.map { MutableRecordBatchRequest.Put(body = it.toNetwork(key)) },
            key,
        ).unwrap()

    /** One batch call, its answers decrypted with [key]. */
    private suspend fun send(requests: List<MutableRecordBatchRequest>, key: ByteArray): OperationResult<List<MutableRecord2>> =
        answer(requests).mapResult { answers -> answers.map { it.body.toDomain(key) } }

    /** One batch call; the first refused request fails the whole result. */
    private suspend fun answer(requests: List<MutableRecordBatchRequest>): OperationResult<List<MutableRecordBatchResponse.Success>> =
        mutableRecordRemoteDataSource().batch(requests).flatMap { answers ->
            answers.filterIsInstance<MutableRecordBatchResponse.Conflict>().firstOrNull()
                ?.let { OperationResult.Failure(MutableRecordConflict(it.body.description, it.body.message)) }
                ?: OperationResult.Success(answers.map { it as MutableRecordBatchResponse.Success })
        }

    /**
     * The transformer is fetched once per record; its encrypt extension is applied to each byte
     * field.
     */
    private suspend fun MutableRecord2.toNetwork(key: ByteArray): NetworkMutableRecord = with(cryptography()) {
        // The block key bytes are encrypted with key, then Base64-encoded.
        val encryptedBlockKey = blockKey.encrypt(key).toBase64()
        // The content id is encrypted as its UTF-8 bytes, for every record type, and then
        // Base64-encoded.
        val encryptedContentId = contentId.toByteArray().encrypt(key).toBase64()
        // Each branch chooses the wire fields. Workspace records pass five positional values and
        // no type, and a volume adds its encrypted dedup key. Directories and files send contentId
        // as null plus their parent and volume ids, and a directory also sends its assets as a map
        // keyed by identifier. Trash and chunk records share one branch, whose type string is
        // picked by class. They wrap their dates in Metadata only when one is set: createDate set
        // and updateDate null gives Metadata(null, createDate, null, null).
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
            is DirectoryMutableRecord -> NetworkMutableRecord(
                contentId = null,
                cloudAssetMetadata = cloudAssetMetadata?.filterIsInstance<CloudAssetMetadata>()?.associate { it.toNetwork() },
                contentIdHash = contentIdHash,
                createDate = createDate,
                encryptedBlockKey = encryptedBlockKey,
                encryptedContentId = encryptedContentId,
                expiryTimestampEpochSeconds = expiryTimestampEpochSeconds,
                mutableRecordId = mutableRecordId,
                parentMutableRecordId = parentMutableRecordId,
                previousContentIdHash = previousContentIdHash,
                sizeInBytes = sizeInBytes,
                type = "DIRECTORY",
                updateDate = updateDate,
                volumeMutableRecordId = volumeMutableRecordId,
            )
            is FileMutableRecord -> NetworkMutableRecord(
                contentId = null,
                contentIdHash = contentIdHash,
                createDate = createDate,
                encryptedBlockKey = encryptedBlockKey,
                encryptedContentId = encryptedContentId,
                expiryTimestampEpochSeconds = expiryTimestampEpochSeconds,
                mutableRecordId = mutableRecordId,
                parentMutableRecordId = parentMutableRecordId,
                previousContentIdHash = previousContentIdHash,
                sizeInBytes = sizeInBytes,
                thumbnailContentId = thumbnailContentId,
                type = "FILE",
                updateDate = updateDate,
                volumeMutableRecordId = volumeMutableRecordId,
            )
            is TrashMutableRecord, is ChunkMutableRecord -> NetworkMutableRecord(
                contentIdHash = contentIdHash,
                creationTimestampEpochSeconds = null,
                encryptedBlockKey = encryptedBlockKey,
                encryptedContentId = encryptedContentId,
                encryptedDedupKey = null,
                expiryTimestampEpochSeconds = expiryTimestampEpochSeconds,
                metadata = if (createDate == null && updateDate == null) null else NetworkMutableRecord.Metadata(null, createDate, null, updateDate),
                mutableRecordId = mutableRecordId,
                previousContentIdHash = previousContentIdHash,
                sizeInBytes = sizeInBytes,
                type = if (this@toNetwork is TrashMutableRecord) "TRASH" else "CHUNK",
                updateTimestampEpochSeconds = null,
            )
            is MutableRecord2.SizedMutableRecord.Unknown -> throw IllegalArgumentException("Unsupported mutable record: ${this@toNetwork::class.simpleName}")
        }
    }

    /**
     * Decrypts with whatever key the caller passed: the read key for reads, or the key given to
     * saveMutableRecords for its answers.
     */
    private suspend fun NetworkMutableRecord.toDomain(key: ByteArray): MutableRecord2 = with(cryptography()) {
        val blockKey = encryptedBlockKey.decodeBase64().decryptWithReadKey(key)
        // Both fields are decrypted before the type is examined, so any failure there stops the
        // record before its type matters.
        val contentId = String(encryptedContentId.decodeBase64().decryptWithReadKey(key))
        // The type string picks the class. A missing size becomes 0, dates come from metadata, and
        // parent and volume ids come from indexedMetadata. A volume must carry a dedup key, or
        // requireNotNull throws IllegalArgumentException. A directory's asset map turns into a
        // list, with each key as its asset's identifier. Chunks carry no dates, and any other type
        // string throws.
        when (type) {
            // A missing type marks a workspace record, which has no size or dates.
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
            "DIRECTORY" -> DirectoryMutableRecord(
                blockKey = blockKey,
                contentId = contentId,
                contentIdHash = contentIdHash,
                createDate = metadata?.createDate,
                expiryTimestampEpochSeconds = expiryTimestampEpochSeconds,
                mutableRecordId = mutableRecordId,
                parentMutableRecordId = indexedMetadata?.parentMutableRecordId,
                previousContentIdHash = previousContentIdHash,
                sizeInBytes = sizeInBytes ?: 0L,
                updateDate = metadata?.updateDate,
                volumeMutableRecordId = indexedMetadata?.volumeMutableRecordId,
                cloudAssetMetadata = metadata?.cloudAssetMetadata?.map { (id, asset) -> asset.toDomain(id) },
            )
            "FILE" -> FileMutableRecord(
                blockKey = blockKey,
                contentId = contentId,
                contentIdHash = contentIdHash,
                createDate = metadata?.createDate,
                expiryTimestampEpochSeconds = expiryTimestampEpochSeconds,
                mutableRecordId = mutableRecordId,
                parentMutableRecordId = indexedMetadata?.parentMutableRecordId,
                previousContentIdHash = previousContentIdHash,
                sizeInBytes = sizeInBytes ?: 0L,
                updateDate = metadata?.updateDate,
                volumeMutableRecordId = indexedMetadata?.volumeMutableRecordId,
                thumbnailContentId = metadata?.thumbnailContentId,
            )
            "TRASH" -> TrashMutableRecord(
                blockKey = blockKey,
                contentId = contentId,
                contentIdHash = contentIdHash,
                createDate = metadata?.createDate,
                expiryTimestampEpochSeconds = expiryTimestampEpochSeconds,
                mutableRecordId = mutableRecordId,
                previousContentIdHash = previousContentIdHash,
                sizeInBytes = sizeInBytes ?: 0L,
                updateDate = metadata?.updateDate,
            )
            "CHUNK" -> ChunkMutableRecord(blockKey, contentId, contentIdHash, expiryTimestampEpochSeconds, mutableRecordId, previousContentIdHash, sizeInBytes ?: 0L)
            else -> throw IllegalArgumentException("Unsupported mutable record type: $type")
        }
    }

    /**
     * Produces an identifier-to-wire pair so that associate in toNetwork builds the map; the
     * location is carried over only when present.
     */
    private fun CloudAssetMetadata.toNetwork() = cloudAssetIdentifier to NetworkMutableRecord.Metadata.CloudAssetMetadata(
        fileExtension, fileSize, fileType, creationTimestampEpochSeconds,
        location?.let { NetworkMutableRecord.Metadata.CloudAssetMetadata.Location(it.latitude, it.longitude) },
    )

    private fun NetworkMutableRecord.Metadata.CloudAssetMetadata.toDomain(id: String) = CloudAssetMetadata(
        id, fileExtension, fileSize, fileType, creationTimestampEpochSeconds,
        location?.let { CloudAssetMetadata.Location(it.latitude, it.longitude) },
    )
}
