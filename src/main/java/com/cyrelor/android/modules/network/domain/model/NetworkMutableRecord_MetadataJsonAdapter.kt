/*
 * Converts NetworkMutableRecord.Metadata to and from a JSON object of four optional keys.
 * createDate, thumbnailCid and updateDate share one nullable String adapter. The map under
 * cloudAssetMetaDataJsonString goes through an adapter chosen by its JsonString and LenientMap
 * qualifiers. fromJson fills one local per key, found by its index in the options table, and
 * builds the value after the object closes; toJson writes the keys back in the same order.
 */
package com.cyrelor.android.modules.network.domain.model

import com.cyrelor.android.modules.network.domain.model.json.adapter.JsonString
import com.cyrelor.android.modules.network.domain.model.json.adapter.LenientMap
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Maps the JSON keys of [NetworkMutableRecord.Metadata]. Every key is optional and nullable.
 */
public class NetworkMutableRecord_MetadataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<NetworkMutableRecord.Metadata>() {
    /**
     * Some JSON names differ from the property names (thumbnailCid for thumbnailContentId,
     * cloudAssetMetaDataJsonString for cloudAssetMetadata), and each index here is a branch number
     * in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cloudAssetMetaDataJsonString", "createDate",
        "thumbnailCid", "updateDate")

    /**
     * Carries the JsonString and LenientMap qualifiers, so Moshi resolves the adapters registered
     * for them: the map travels as a JSON string and entries that fail to decode are dropped.
     */
    private val nullableMapOfStringCloudAssetMetadataAdapter:
        JsonAdapter<Map<String, NetworkMutableRecord.Metadata.CloudAssetMetadata>?> = moshi.adapter(
            Types.newParameterizedType(Map::class.java, String::class.java,
                NetworkMutableRecord.Metadata.CloudAssetMetadata::class.java),
            setOf(JsonString(), LenientMap()),
            "cloudAssetMetadata",
        )

    /**
     * The field name passed here does not limit the adapter's use: this one adapter reads all
     * three string keys.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "createDate")

    override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(").append("NetworkMutableRecord.Metadata").append(')')
    }

    override fun fromJson(reader: JsonReader): NetworkMutableRecord.Metadata {
        var cloudAssetMetadata: Map<String, NetworkMutableRecord.Metadata.CloudAssetMetadata>? = null
        var createDate: String? = null
        var thumbnailContentId: String? = null
        var updateDate: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key seen twice keeps its last value, and a JSON null leaves the map null.
                0 -> cloudAssetMetadata = nullableMapOfStringCloudAssetMetadataAdapter.fromJson(reader)
                1 -> createDate = nullableStringAdapter.fromJson(reader)
                2 -> thumbnailContentId = nullableStringAdapter.fromJson(reader)
                3 -> updateDate = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent keys stay null, so an empty object decodes to a Metadata with all four properties
        // null.
        return NetworkMutableRecord.Metadata(
            cloudAssetMetadata = cloudAssetMetadata,
            createDate = createDate,
            thumbnailContentId = thumbnailContentId,
            updateDate = updateDate,
        )
    }

    override fun toJson(writer: JsonWriter, value_: NetworkMutableRecord.Metadata?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cloudAssetMetaDataJsonString")
        // The qualified adapter, not this class, turns the map into its string form.
        nullableMapOfStringCloudAssetMetadataAdapter.toJson(writer, value_.cloudAssetMetadata)
        writer.name("createDate")
        nullableStringAdapter.toJson(writer, value_.createDate)
        writer.name("thumbnailCid")
        nullableStringAdapter.toJson(writer, value_.thumbnailContentId)
        writer.name("updateDate")
        nullableStringAdapter.toJson(writer, value_.updateDate)
        writer.endObject()
    }
}
