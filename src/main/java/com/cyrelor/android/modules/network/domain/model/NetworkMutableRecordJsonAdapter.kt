/*
 * Converts NetworkMutableRecord to and from JSON with Moshi, in the form of a generated adapter.
 * fromJson reads keys in any order into one local per property, matching names through the options
 * table. It then builds the record in one of two ways. It calls the constructor directly when
 * indexedMetadata was present. Otherwise it calls the synthetic defaults constructor, found by
 * reflection and cached, so the declared default applies. A required key that is explicitly null
 * fails at once. A required key that never appears fails only after the whole object is read.
 * toJson writes the same JSON names in the same order.
 */
package com.cyrelor.android.modules.network.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Maps the JSON keys of [NetworkMutableRecord] to constructor parameters. encryptedBlockKey,
 * encryptedCid and mutableId are required and non-null; only indexedMetadata has a default value.
 */
public class NetworkMutableRecordJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<NetworkMutableRecord>() {
    /**
     * The position of each key here is the index returned by selectName; reorder it only together
     * with the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("hashCid", "createdAt",
        "encryptedBlockKey", "encryptedCid", "encryptedDedupKey", "expire", "metadata", "mutableId",
        "previousHashCid", "size", "type", "updatedAt", "indexedMetadata")

    /**
     * One String? adapter serves all five optional string keys. The last argument names the
     * property only for Moshi's error messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "contentIdHash")

    /**
     * Asks for the boxed Long class so a JSON null reads as null. Moshi's adapter for the
     * primitive long rejects null.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
        "creationTimestampEpochSeconds")

    /**
     * Shared by the three required string keys. Moshi's String adapter still returns null for a
     * JSON null, and fromJson turns that null into an unexpected-null error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "encryptedBlockKey")

    /**
     * Looked up by class, so whichever adapter this Moshi instance holds for Metadata is used,
     * whether generated or registered.
     */
    private val nullableMetadataAdapter: JsonAdapter<NetworkMutableRecord.Metadata?> =
        moshi.adapter(NetworkMutableRecord.Metadata::class.java, emptySet(), "metadata")

    private val nullableIndexedMetadataAdapter: JsonAdapter<NetworkMutableRecord.IndexedMetadata?> =
        moshi.adapter(NetworkMutableRecord.IndexedMetadata::class.java, emptySet(), "indexedMetadata")

    /**
     * Volatile so a constructor looked up by one thread is visible to others. Two threads may both
     * look it up, which only repeats the same reflective lookup.
     */
    @Volatile
    private var constructorRef: Constructor<NetworkMutableRecord>? = null

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("NetworkMutableRecord").append(')')
    }

    override fun fromJson(reader: JsonReader): NetworkMutableRecord {
        var contentIdHash: String? = null
        var creationTimestampEpochSeconds: Long? = null
        var encryptedBlockKey: String? = null
        var encryptedContentId: String? = null
        var encryptedDedupKey: String? = null
        var expiryTimestampEpochSeconds: Long? = null
        var metadata: NetworkMutableRecord.Metadata? = null
        var mutableRecordId: String? = null
        var previousContentIdHash: String? = null
        var sizeInBytes: Long? = null
        var type: String? = null
        var updateTimestampEpochSeconds: Long? = null
        var indexedMetadata: NetworkMutableRecord.IndexedMetadata? = null
        // Bit 12 set means indexedMetadata takes its declared default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for any name not listed there,
            // such as a key the model does not declare.
            when (reader.selectName(options)) {
                0 -> contentIdHash = nullableStringAdapter.fromJson(reader)
                1 -> creationTimestampEpochSeconds = nullableLongAdapter.fromJson(reader)
                2 -> encryptedBlockKey = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("encryptedBlockKey", "encryptedBlockKey", reader)
                3 -> encryptedContentId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("encryptedContentId", "encryptedCid", reader)
                4 -> encryptedDedupKey = nullableStringAdapter.fromJson(reader)
                5 -> expiryTimestampEpochSeconds = nullableLongAdapter.fromJson(reader)
                6 -> metadata = nullableMetadataAdapter.fromJson(reader)
                7 -> mutableRecordId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("mutableRecordId", "mutableId", reader)
                8 -> previousContentIdHash = nullableStringAdapter.fromJson(reader)
                9 -> sizeInBytes = nullableLongAdapter.fromJson(reader)
                10 -> type = nullableStringAdapter.fromJson(reader)
                11 -> updateTimestampEpochSeconds = nullableLongAdapter.fromJson(reader)
                // mask0 starts as -1, with every bit set. Receiving the key, even with a null
                // value, clears bit 12 (0x1000) and leaves 0xffffefff. An explicit null therefore
                // stays null instead of being replaced by the declared default.
                12 -> {
                    indexedMetadata = nullableIndexedMetadataAdapter.fromJson(reader)
                    // Unset the bit for the parameter we did receive
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName leaves an unmatched name unread, so skipName consumes it.
                    // skipValue then drops the whole value, nested objects or arrays included, and
                    // the loop resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: with indexedMetadata present, the mask is exactly 0xffffefff and the direct
        // constructor runs. Without it, the mask is still -1 and control falls through to the
        // reflective path. There, bit 12 tells the synthetic constructor to use the default.
        if (mask0 == 0xffffefff.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return NetworkMutableRecord(
                contentIdHash = contentIdHash,
                creationTimestampEpochSeconds = creationTimestampEpochSeconds,
                encryptedBlockKey = encryptedBlockKey
                    ?: throw Util.missingProperty("encryptedBlockKey", "encryptedBlockKey", reader),
                encryptedContentId = encryptedContentId
                    ?: throw Util.missingProperty("encryptedContentId", "encryptedCid", reader),
                encryptedDedupKey = encryptedDedupKey,
                expiryTimestampEpochSeconds = expiryTimestampEpochSeconds,
                metadata = metadata,
                mutableRecordId = mutableRecordId ?: throw Util.missingProperty("mutableRecordId", "mutableId", reader),
                previousContentIdHash = previousContentIdHash,
                sizeInBytes = sizeInBytes,
                type = type,
                updateTimestampEpochSeconds = updateTimestampEpochSeconds,
                indexedMetadata = indexedMetadata,
            )
        }
        // Reflectively invoke the synthetic defaults constructor
        val localConstructor: Constructor<NetworkMutableRecord> = this.constructorRef
            ?: NetworkMutableRecord::class.java.getDeclaredConstructor(
                String::class.java,
                Long::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                Long::class.javaObjectType,
                NetworkMutableRecord.Metadata::class.java,
                String::class.java,
                String::class.java,
                Long::class.javaObjectType,
                String::class.java,
                Long::class.javaObjectType,
                NetworkMutableRecord.IndexedMetadata::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // The trailing arguments fill the synthetic constructor's bitmask and marker parameters.
        return localConstructor.newInstance(
            contentIdHash,
            creationTimestampEpochSeconds,
            encryptedBlockKey ?: throw Util.missingProperty("encryptedBlockKey", "encryptedBlockKey", reader),
            encryptedContentId ?: throw Util.missingProperty("encryptedContentId", "encryptedCid", reader),
            encryptedDedupKey,
            expiryTimestampEpochSeconds,
            metadata,
            mutableRecordId ?: throw Util.missingProperty("mutableRecordId", "mutableId", reader),
            previousContentIdHash,
            sizeInBytes,
            type,
            updateTimestampEpochSeconds,
            indexedMetadata,
            mask0,
            null,
        )
    }

    /**
     * Writes every property under the JSON name that fromJson maps back to it, in the same order
     * as the options table.
     */
    override fun toJson(writer: JsonWriter, value_: NetworkMutableRecord?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("hashCid")
        nullableStringAdapter.toJson(writer, value_.contentIdHash)
        writer.name("createdAt")
        nullableLongAdapter.toJson(writer, value_.creationTimestampEpochSeconds)
        writer.name("encryptedBlockKey")
        // Required properties go through the non-null adapter, mirroring the checks on the read
        // side.
        stringAdapter.toJson(writer, value_.encryptedBlockKey)
        writer.name("encryptedCid")
        stringAdapter.toJson(writer, value_.encryptedContentId)
        writer.name("encryptedDedupKey")
        nullableStringAdapter.toJson(writer, value_.encryptedDedupKey)
        writer.name("expire")
        nullableLongAdapter.toJson(writer, value_.expiryTimestampEpochSeconds)
        writer.name("metadata")
        nullableMetadataAdapter.toJson(writer, value_.metadata)
        writer.name("mutableId")
        stringAdapter.toJson(writer, value_.mutableRecordId)
        writer.name("previousHashCid")
        nullableStringAdapter.toJson(writer, value_.previousContentIdHash)
        writer.name("size")
        nullableLongAdapter.toJson(writer, value_.sizeInBytes)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("updatedAt")
        nullableLongAdapter.toJson(writer, value_.updateTimestampEpochSeconds)
        writer.name("indexedMetadata")
        // Written even when null. Whether the name and null appear depends on the writer's
        // serializeNulls setting. If they are omitted, a later fromJson takes the declared default
        // rather than null.
        nullableIndexedMetadataAdapter.toJson(writer, value_.indexedMetadata)
        writer.endObject()
    }
}
