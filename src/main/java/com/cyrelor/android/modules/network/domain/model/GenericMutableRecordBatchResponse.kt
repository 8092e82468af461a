/*
 * Models one batch response with a required integer code and an optional body. The body carries
 * the record fields: content-id hashes, encrypted keys, epoch-second timestamps, size, type,
 * metadata and description or message text. Each class is marked for a Moshi JsonClass adapter.
 */
package com.cyrelor.android.modules.network.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class GenericMutableRecordBatchResponse(
    @Json(name = "code")
    val code: Int,
    @Json(name = "body")
    val body: GenericBody?
){
    /**
     * Every property is nullable, so a body with only some fields still parses. For example,
     * {"message":"x"} gives message "x" and null everywhere else.
     */
    @JsonClass(generateAdapter = true)
    data class GenericBody(
        @Json(name = "hashCid")
        val contentIdHash: String?,
        @Json(name = "createdAt")
        val creationTimestampEpochSeconds: Long?,
        @Json(name = "encryptedBlockKey")
        val encryptedBlockKey: String?,
        @Json(name = "encryptedCid")
        val encryptedContentId: String?,
        @Json(name = "encryptedDedupKey")
        val encryptedDedupKey: String?,
        @Json(name = "expire")
        val expiryTimestampEpochSeconds: Long?,
        @Json(name = "metadata")
        val metadata: NetworkMutableRecord.Metadata?,
        @Json(name = "mutableId")
        val mutableRecordId: String?,
        @Json(name = "previousHashCid")
        val previousContentIdHash: String?,
        @Json(name = "size")
        val sizeInBytes: Long?,
        @Json(name = "type")
        val type: String?,
        @Json(name = "updatedAt")
        val updateTimestampEpochSeconds: Long?,
        @Json(name = "indexedMetadata")
        val indexedMetadata: NetworkMutableRecord.IndexedMetadata? = null,
        @Json(name = "description")
        val description: String?,
        @Json(name = "message")
        val message: String?
    )
}
