/*
 * Reads and writes the JSON object for GenericMutableRecordBatchResponse.GenericBody, mapping wire
 * names such as hashCid, createdAt and mutableId onto the Kotlin property names. fromJson matches
 * each key against the options table, hands the value to a per-type delegate adapter built once in
 * the constructor, and collects results in nullable locals. It then picks a constructor: the plain
 * one when indexedMetadata was present, otherwise the Kotlin defaults constructor, found by
 * reflection and cached. toJson emits all fifteen keys in the same order as the options table.
 */
package com.cyrelor.android.modules.network.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GenericMutableRecordBatchResponse_GenericBodyJsonAdapter(moshi: Moshi) : JsonAdapter<GenericMutableRecordBatchResponse.GenericBody>() {
    /**
     * selectName returns a key's position in this list, or -1 when the key is not in it, so this
     * order must match the numbered branches in fromJson; inserting a name shifts every later
     * index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("hashCid", "createdAt",
            "encryptedBlockKey", "encryptedCid", "encryptedDedupKey", "expire", "metadata",
            "mutableId", "previousHashCid", "size", "type", "updatedAt", "indexedMetadata",
            "description", "message")

    /**
     * One String adapter serves all nine string fields and the Long adapter below serves the four
     * timestamp and size fields; Long::class.javaObjectType asks for the boxed Long so a value can
     * be null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "contentIdHash")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaObjectType,
            emptySet(), "creationTimestampEpochSeconds")

    private val metadataAdapter: JsonAdapter<NetworkMutableRecord.Metadata> =
            moshi.adapter<NetworkMutableRecord.Metadata>(NetworkMutableRecord.Metadata::class.java,
            emptySet(), "metadata")

    private val indexedMetadataAdapter: JsonAdapter<NetworkMutableRecord.IndexedMetadata> =
            moshi.adapter<NetworkMutableRecord.IndexedMetadata>(NetworkMutableRecord.IndexedMetadata::class.java,
            emptySet(), "indexedMetadata")

    @Volatile
    private var cachedConstructor: Constructor<GenericMutableRecordBatchResponse.GenericBody>? = null

    override fun toString(): String = buildString(67) {
        append("GeneratedJsonAdapter(").append("GenericMutableRecordBatchResponse.GenericBody").append(')')
    }

    override fun fromJson(reader: JsonReader): GenericMutableRecordBatchResponse.GenericBody {
        reader.beginObject()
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
        var description: String? = null
        var message: String? = null
        // Bit mask for the synthetic defaults constructor: -1 sets every bit, meaning use the
        // default for each parameter, and a bit is cleared when its value arrives from JSON.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // None of these fields is checked for null: a JSON null and a missing key both
                // leave the local null, and it is passed on as is.
                0 -> contentIdHash = stringAdapter.fromJson(reader)
                1 -> creationTimestampEpochSeconds = longAdapter.fromJson(reader)
                2 -> encryptedBlockKey = stringAdapter.fromJson(reader)
                3 -> encryptedContentId = stringAdapter.fromJson(reader)
                4 -> encryptedDedupKey = stringAdapter.fromJson(reader)
                5 -> expiryTimestampEpochSeconds = longAdapter.fromJson(reader)
                6 -> metadata = metadataAdapter.fromJson(reader)
                7 -> mutableRecordId = stringAdapter.fromJson(reader)
                8 -> previousContentIdHash = stringAdapter.fromJson(reader)
                9 -> sizeInBytes = longAdapter.fromJson(reader)
                10 -> type = stringAdapter.fromJson(reader)
                11 -> updateTimestampEpochSeconds = longAdapter.fromJson(reader)
                // indexedMetadata is the only field tracked in the mask: 0xffffefff clears bit 12
                // (value 4096), the parameter at index 12 when contentIdHash is index 0, so -1
                // becomes 0xffffefff.
                12 -> {
                    indexedMetadata = indexedMetadataAdapter.fromJson(reader)
                    // Unset the bit for the parameter we did receive
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> description = stringAdapter.fromJson(reader)
                14 -> message = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName then skipValue discard an unrecognised key together with its whole
                    // value, nested objects included, so extra keys do not fail decoding.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Equality holds only when indexedMetadata was read; every argument is then known and the
        // ordinary constructor is called. Example: a body without indexedMetadata leaves mask0 at
        // -1 and falls through to the reflective path.
        if (mask0 == 0xffffefff.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return GenericMutableRecordBatchResponse.GenericBody(
                    contentIdHash,
                    creationTimestampEpochSeconds,
                    encryptedBlockKey,
                    encryptedContentId,
                    encryptedDedupKey,
                    expiryTimestampEpochSeconds,
                    metadata,
                    mutableRecordId,
                    previousContentIdHash,
                    sizeInBytes,
                    type,
                    updateTimestampEpochSeconds,
                    indexedMetadata,
                    description,
                    message
            )
        }
        // Reflectively invoke the synthetic defaults constructor
        @Suppress("UNCHECKED_CAST", "RedundantSuppression")
        val localConstructor = this.cachedConstructor ?: GenericMutableRecordBatchResponse.GenericBody::class.java.getDeclaredConstructor(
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
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.cachedConstructor = it }
        // Passes mask0 so the class applies its own default for indexedMetadata while bit 12 is
        // still set, plus null for the DefaultConstructorMarker slot, which only marks the
        // synthetic signature.
        return localConstructor.newInstance(
                contentIdHash,
                creationTimestampEpochSeconds,
                encryptedBlockKey,
                encryptedContentId,
                encryptedDedupKey,
                expiryTimestampEpochSeconds,
                metadata,
                mutableRecordId,
                previousContentIdHash,
                sizeInBytes,
                type,
                updateTimestampEpochSeconds,
                indexedMetadata,
                description,
                message,
                mask0,
                null
        )
    }

    /**
     * A null value throws instead of writing JSON null; wrap the adapter with nullSafe() where
     * null must be written. Every key is written even when its property is null, and the null is
     * handed to the delegate adapter.
     */
    override fun toJson(writer: JsonWriter, value: GenericMutableRecordBatchResponse.GenericBody?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("hashCid")
        stringAdapter.toJson(writer, value.contentIdHash)
        writer.name("createdAt")
        longAdapter.toJson(writer, value.creationTimestampEpochSeconds)
        writer.name("encryptedBlockKey")
        stringAdapter.toJson(writer, value.encryptedBlockKey)
        writer.name("encryptedCid")
        stringAdapter.toJson(writer, value.encryptedContentId)
        writer.name("encryptedDedupKey")
        stringAdapter.toJson(writer, value.encryptedDedupKey)
        writer.name("expire")
        longAdapter.toJson(writer, value.expiryTimestampEpochSeconds)
        writer.name("metadata")
        metadataAdapter.toJson(writer, value.metadata)
        writer.name("mutableId")
        stringAdapter.toJson(writer, value.mutableRecordId)
        writer.name("previousHashCid")
        stringAdapter.toJson(writer, value.previousContentIdHash)
        writer.name("size")
        longAdapter.toJson(writer, value.sizeInBytes)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("updatedAt")
        longAdapter.toJson(writer, value.updateTimestampEpochSeconds)
        writer.name("indexedMetadata")
        indexedMetadataAdapter.toJson(writer, value.indexedMetadata)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.endObject()
    }
}
