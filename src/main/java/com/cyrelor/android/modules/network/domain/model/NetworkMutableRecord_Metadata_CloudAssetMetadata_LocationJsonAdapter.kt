/*
 * Converts NetworkMutableRecord.Metadata.CloudAssetMetadata.Location to and from a JSON object
 * with latitude and longitude, both read and written through one Double adapter. fromJson rejects
 * a null as it is read and a missing key once the object closes, so every Location it returns
 * carries both numbers. Unknown keys are skipped.
 */
package com.cyrelor.android.modules.network.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Maps the JSON keys of [NetworkMutableRecord.Metadata.CloudAssetMetadata.Location]. Both keys are
 * required and non-null.
 */
public class NetworkMutableRecord_Metadata_CloudAssetMetadata_LocationJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<NetworkMutableRecord.Metadata.CloudAssetMetadata.Location>() {
    /**
     * Index 0 is latitude and 1 is longitude, matching the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("latitude", "longitude")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(), "latitude")

    override fun toString(): String = buildString(79) {
        append("GeneratedJsonAdapter(").append("NetworkMutableRecord.Metadata.CloudAssetMetadata.Location").append(')')
    }

    override fun fromJson(reader: JsonReader): NetworkMutableRecord.Metadata.CloudAssetMetadata.Location {
        var latitude: Double? = null
        var longitude: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> latitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude", "latitude", reader)
                1 -> longitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude", "longitude", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checks run latitude first: {"longitude":2.0} fails naming latitude, while
        // {"latitude":1.0,"longitude":2.0,"alt":3} yields Location(1.0, 2.0) with alt skipped.
        return NetworkMutableRecord.Metadata.CloudAssetMetadata.Location(
            latitude = latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
            longitude = longitude ?: throw Util.missingProperty("longitude", "longitude", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: NetworkMutableRecord.Metadata.CloudAssetMetadata.Location?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("latitude")
        // Doubles are written as decimal text, so a latitude of 1 becomes 1.0.
        doubleAdapter.toJson(writer, value_.latitude)
        writer.name("longitude")
        doubleAdapter.toJson(writer, value_.longitude)
        writer.endObject()
    }
}
