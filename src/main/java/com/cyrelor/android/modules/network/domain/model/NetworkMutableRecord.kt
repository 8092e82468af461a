/*
 * Describes a mutable record in JSON form, with Moshi's generated adapters mapping each server key
 * (for example hashCid or mutableId) onto a Kotlin property through the primary constructor. The
 * nested Metadata, CloudAssetMetadata, Location and IndexedMetadata types are read and written the
 * same way, each through its own generated adapter. The secondary constructors build records in
 * code. Each fills a different subset of fields, leaves both epoch-second timestamps null, and
 * decides whether to create the nested Metadata and IndexedMetadata objects or leave them null.
 * Every property is a val, so a changed record is a new instance, for example from the data class
 * copy.
 */
package com.cyrelor.android.modules.network.domain.model

import com.cyrelor.android.modules.network.domain.model.json.adapter.JsonString
import com.cyrelor.android.modules.network.domain.model.json.adapter.LenientMap
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi's generated adapter builds instances through this primary constructor. encryptedBlockKey,
 * encryptedContentId and mutableRecordId are non-null and have no defaults, so decoding fails with
 * a JsonDataException if any of them is missing or null. indexedMetadata falls back to its null
 * default when the key is absent.
 */
@JsonClass(generateAdapter = true)
data class NetworkMutableRecord(
    @Json(name = "hashCid")
    val contentIdHash: String?,
    @Json(name = "createdAt")
    val creationTimestampEpochSeconds: Long?,
    @Json(name = "encryptedBlockKey")
    val encryptedBlockKey: String,
    @Json(name = "encryptedCid")
    val encryptedContentId: String,
    @Json(name = "encryptedDedupKey")
    val encryptedDedupKey: String?,
    @Json(name = "expire")
    val expiryTimestampEpochSeconds: Long?,
    @Json(name = "metadata")
    val metadata: Metadata?,
    @Json(name = "mutableId")
    val mutableRecordId: String,
    @Json(name = "previousHashCid")
    val previousContentIdHash: String?,
    @Json(name = "size")
    val sizeInBytes: Long?,
    @Json(name = "type")
    val type: String?,
    @Json(name = "updatedAt")
    val updateTimestampEpochSeconds: Long?,
    @Json(name = "indexedMetadata")
    val indexedMetadata: IndexedMetadata? = null,
) {
    /**
     * Optional block under the metadata key. Its dates are strings, unlike the Long epoch seconds
     * on the outer record. The map is read from the cloudAssetMetaDataJsonString key and is
     * annotated with JsonString and LenientMap, so changing those annotations changes how that one
     * field is read and written.
     */
    @JsonClass(generateAdapter = true)
    data class Metadata(
        @Json(name = "cloudAssetMetaDataJsonString")
        @JsonString
        @LenientMap
        val cloudAssetMetadata: Map<String, CloudAssetMetadata>?,
        @Json(name = "createDate")
        val createDate: String?,
        @Json(name = "thumbnailCid")
        val thumbnailContentId: String?,
        @Json(name = "updateDate")
        val updateDate: String?,
    ) {
        /**
         * Per-asset details held as map values. fileExtension, fileSize, fileType and creationDate
         * are required in each entry, while location may be absent. creationDate is a Double,
         * unlike the Long seconds on the outer record, so fractional seconds survive decoding.
         */
        @JsonClass(generateAdapter = true)
        data class CloudAssetMetadata(
            @Json(name = "fileExtension")
            val fileExtension: String,
            @Json(name = "fileSize")
            val fileSize: Long,
            @Json(name = "fileType")
            val fileType: String,
            @Json(name = "creationDate")
            val creationTimestampEpochSeconds: Double,
            @Json(name = "location")
            val location: Location?
        ) {

            /**
             * Both coordinates are required whenever a location object is present.
             */
            @JsonClass(generateAdapter = true)
            data class Location(
                @Json(name = "latitude")
                val latitude: Double,
                @Json(name = "longitude")
                val longitude: Double,
            )
        }
    }

    /**
     * All three identifiers are optional. The fourth and fifth secondary constructors create this
     * object only when at least one of them is non-null.
     */
    @JsonClass(generateAdapter = true)
    data class IndexedMetadata(
        @Json(name = "cid")
        val contentId: String?,
        @Json(name = "parentMid")
        val parentMutableRecordId: String?,
        @Json(name = "volumeMid")
        val volumeMutableRecordId: String?,
    )

    /**
     * Minimal form that sets only the two hash fields, the two encrypted values and the record id.
     * Metadata, type, size, dedup key, expiry and both timestamps are null, and indexedMetadata
     * takes its null default.
     */
    constructor(
        contentIdHash: String?,
        encryptedBlockKey: String,
        encryptedContentId: String,
        mutableRecordId: String,
        previousContentIdHash: String?
    ) : this(
        contentIdHash = contentIdHash,
        creationTimestampEpochSeconds = null,
        encryptedBlockKey = encryptedBlockKey,
        encryptedContentId = encryptedContentId,
        encryptedDedupKey = null,
        expiryTimestampEpochSeconds = null,
        metadata = null,
        mutableRecordId = mutableRecordId,
        previousContentIdHash = previousContentIdHash,
        sizeInBytes = null,
        type = null,
        updateTimestampEpochSeconds = null,
    )

    /**
     * Always tags the record with type VOLUME and always builds a Metadata object, even when
     * createDate and updateDate are both null, so metadata is never null here. cloudAssetMetadata
     * and thumbnailContentId inside it stay null.
     */
    constructor(
        contentIdHash: String?,
        createDate: String?,
        encryptedBlockKey: String,
        encryptedContentId: String,
        encryptedDedupKey: String?,
        expiryTimestampEpochSeconds: Long?,
        mutableRecordId: String,
        previousContentIdHash: String?,
        sizeInBytes: Long?,
        updateDate: String?,
    ) : this(
        contentIdHash = contentIdHash,
        creationTimestampEpochSeconds = null,
        encryptedBlockKey = encryptedBlockKey,
        encryptedContentId = encryptedContentId,
        encryptedDedupKey = encryptedDedupKey,
        expiryTimestampEpochSeconds = expiryTimestampEpochSeconds,
        metadata = Metadata(
            cloudAssetMetadata = null,
            createDate = createDate,
            thumbnailContentId = null,
            updateDate = updateDate
        ),
        mutableRecordId = mutableRecordId,
        previousContentIdHash = previousContentIdHash,
        sizeInBytes = sizeInBytes,
        type = "VOLUME",
        updateTimestampEpochSeconds = null,
    )

    /**
     * createDate and updateDate default to null, so callers can leave them out by using named
     * arguments. Metadata is built only if at least one date is given. For example, createDate set
     * with updateDate null gives Metadata holding just createDate, while both null leaves metadata
     * null. indexedMetadata stays at its null default.
     */
    constructor(
        contentId: String?,
        createDate: String? = null,
        encryptedBlockKey: String,
        encryptedContentId: String,
        expiryTimestampEpochSeconds: Long?,
        mutableRecordId: String,
        parentMutableRecordId: String?,
        sizeInBytes: Long?,
        updateDate: String? = null,
        type: String
    ) : this(
        contentIdHash = contentId,
        creationTimestampEpochSeconds = null,
        encryptedBlockKey = encryptedBlockKey,
        encryptedContentId = encryptedContentId,
        encryptedDedupKey = null,
        expiryTimestampEpochSeconds = expiryTimestampEpochSeconds,
        metadata = if (createDate == null && updateDate == null) null else Metadata(
            cloudAssetMetadata = null,
            createDate = createDate,
            thumbnailContentId = null,
            updateDate = updateDate
        ),
        mutableRecordId = mutableRecordId,
        previousContentIdHash = parentMutableRecordId,
        sizeInBytes = sizeInBytes,
        type = type,
        updateTimestampEpochSeconds = null,
    )

    /**
     * Always builds Metadata, carrying the cloudAssetMetadata map and both dates, with
     * thumbnailContentId left null. contentId, parentMutableRecordId and volumeMutableRecordId go
     * only into IndexedMetadata.
     */
    constructor(
        contentId: String?,
        cloudAssetMetadata: Map<String, Metadata.CloudAssetMetadata>?,
        contentIdHash: String?,
        createDate: String?,
        encryptedBlockKey: String,
        encryptedContentId: String,
        expiryTimestampEpochSeconds: Long?,
        mutableRecordId: String,
        parentMutableRecordId: String?,
        previousContentIdHash: String?,
        sizeInBytes: Long?,
        type: String,
        updateDate: String?,
        volumeMutableRecordId: String?,
    ) : this(
        contentIdHash = contentIdHash,
        creationTimestampEpochSeconds = null,
        encryptedBlockKey = encryptedBlockKey,
        encryptedContentId = encryptedContentId,
        encryptedDedupKey = null,
        expiryTimestampEpochSeconds = expiryTimestampEpochSeconds,
        metadata = Metadata(
            cloudAssetMetadata = cloudAssetMetadata,
            createDate = createDate,
            thumbnailContentId = null,
            updateDate = updateDate
        ),
        mutableRecordId = mutableRecordId,
        previousContentIdHash = previousContentIdHash,
        sizeInBytes = sizeInBytes,
        type = type,
        updateTimestampEpochSeconds = null,
        indexedMetadata = if (contentId == null && parentMutableRecordId == null && volumeMutableRecordId == null) {
            // When all three ids are null, indexedMetadata is left out rather than built as an
            // object with three null fields.
            null
        } else {
            // One non-null id is enough. For example, contentId set with both mutable ids null
            // gives an IndexedMetadata with two null fields.
            IndexedMetadata(
                contentId = contentId,
                parentMutableRecordId = parentMutableRecordId,
                volumeMutableRecordId = volumeMutableRecordId
            )
        }
    )

    /**
     * Same shape as the previous constructor, but with a thumbnail id instead of a
     * cloudAssetMetadata map. Metadata exists only when thumbnailContentId is non-null, so a call
     * with createDate and updateDate set but no thumbnail drops both dates and leaves metadata
     * null.
     */
    constructor(
        contentId: String?,
        contentIdHash: String?,
        createDate: String?,
        encryptedBlockKey: String,
        encryptedContentId: String,
        expiryTimestampEpochSeconds: Long?,
        mutableRecordId: String,
        parentMutableRecordId: String?,
        previousContentIdHash: String?,
        sizeInBytes: Long?,
        thumbnailContentId: String?,
        type: String,
        updateDate: String?,
        volumeMutableRecordId: String?,
    ): this(
        contentIdHash = contentIdHash,
        creationTimestampEpochSeconds = null,
        encryptedBlockKey = encryptedBlockKey,
        encryptedContentId = encryptedContentId,
        encryptedDedupKey = null,
        expiryTimestampEpochSeconds = expiryTimestampEpochSeconds,
        metadata = if (thumbnailContentId == null) null else Metadata(
            cloudAssetMetadata = null,
            createDate = createDate,
            thumbnailContentId = thumbnailContentId,
            updateDate = updateDate
        ),
        mutableRecordId = mutableRecordId,
        previousContentIdHash = previousContentIdHash,
        sizeInBytes = sizeInBytes,
        type = type,
        updateTimestampEpochSeconds = null,
        indexedMetadata = if (contentId == null && parentMutableRecordId == null && volumeMutableRecordId == null) {
            // Same rule as the previous constructor: no id at all means no IndexedMetadata.
            null
        } else {
            // With only parentMutableRecordId set, the result holds that id, and contentId and
            // volumeMutableRecordId are null.
            IndexedMetadata(
                contentId = contentId,
                parentMutableRecordId = parentMutableRecordId,
                volumeMutableRecordId = volumeMutableRecordId
            )
        }
    )
}
