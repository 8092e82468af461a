/*
 * Converts NetworkMutableRecord.IndexedMetadata to and from a JSON object with the keys cid,
 * parentMid and volumeMid, and all three go through one shared nullable String adapter. fromJson
 * matches each name by its index in the options table and builds the value once the object closes.
 * toJson writes the three keys back in a fixed order.
 */
package com.cyrelor.android.modules.network.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Maps the JSON keys of [NetworkMutableRecord.IndexedMetadata]. Every key is optional and
 * nullable.
 */
public class NetworkMutableRecord_IndexedMetadataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<NetworkMutableRecord.IndexedMetadata>() {
    /**
     * Each name's index is its branch number in fromJson, so reordering or adding a name means
     * renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cid", "parentMid", "volumeMid")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "contentId")

    override fun toString(): String = buildString(59) {
        append("GeneratedJsonAdapter(").append("NetworkMutableRecord.IndexedMetadata").append(')')
    }

    override fun fromJson(reader: JsonReader): NetworkMutableRecord.IndexedMetadata {
        var contentId: String? = null
        var parentMutableRecordId: String? = null
        var volumeMutableRecordId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> contentId = nullableStringAdapter.fromJson(reader)
                1 -> parentMutableRecordId = nullableStringAdapter.fromJson(reader)
                2 -> volumeMutableRecordId = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping only the name would leave its value to be read as the next name;
                    // skipValue also drops nested objects and arrays whole.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing key and a JSON null both leave a property null, so {} decodes to all three
        // null.
        return NetworkMutableRecord.IndexedMetadata(
            contentId = contentId,
            parentMutableRecordId = parentMutableRecordId,
            volumeMutableRecordId = volumeMutableRecordId,
        )
    }

    override fun toJson(writer: JsonWriter, value_: NetworkMutableRecord.IndexedMetadata?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cid")
        nullableStringAdapter.toJson(writer, value_.contentId)
        writer.name("parentMid")
        nullableStringAdapter.toJson(writer, value_.parentMutableRecordId)
        writer.name("volumeMid")
        nullableStringAdapter.toJson(writer, value_.volumeMutableRecordId)
        writer.endObject()
    }
}
