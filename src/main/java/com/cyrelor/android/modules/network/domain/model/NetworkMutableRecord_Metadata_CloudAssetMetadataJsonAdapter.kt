/*
 * Converts NetworkMutableRecord.Metadata.CloudAssetMetadata to and from a JSON object. Unlike the
 * Metadata and IndexedMetadata adapters, it enforces presence: fileExtension, fileSize, fileType
 * and creationDate must be there and non-null, while location may be absent or null. fromJson
 * checks for null as each value is read and for absence once the object closes, throwing through
 * Moshi's Util with the JSON path in the message. The JSON key creationDate carries the Double
 * property creationTimestampEpochSeconds, and location is handed to whatever adapter Moshi
 * resolves for Location.
 */
package com.cyrelor.android.modules.network.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Maps the JSON keys of [NetworkMutableRecord.Metadata.CloudAssetMetadata]. Every key but
 * location is required and non-null.
 */
public class NetworkMutableRecord_Metadata_CloudAssetMetadataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<NetworkMutableRecord.Metadata.CloudAssetMetadata>() {
    /**
     * Index order here is the branch numbering in fromJson, and creationDate is the JSON name of
     * the timestamp.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("fileExtension", "fileSize", "fileType",
        "creationDate", "location")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "fileExtension")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "fileSize")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
        "creationTimestampEpochSeconds")

    private val nullableLocationAdapter: JsonAdapter<NetworkMutableRecord.Metadata.CloudAssetMetadata.Location?> =
        moshi.adapter(NetworkMutableRecord.Metadata.CloudAssetMetadata.Location::class.java, emptySet(), "location")

    override fun toString(): String = buildString(70) {
        append("GeneratedJsonAdapter(").append("NetworkMutableRecord.Metadata.CloudAssetMetadata").append(')')
    }

    override fun fromJson(reader: JsonReader): NetworkMutableRecord.Metadata.CloudAssetMetadata {
        var fileExtension: String? = null
        var fileSize: Long? = null
        var fileType: String? = null
        var creationTimestampEpochSeconds: Double? = null
        var location: NetworkMutableRecord.Metadata.CloudAssetMetadata.Location? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null fails here, at read time, before the rest of the object is
                // read.
                0 -> fileExtension = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("fileExtension", "fileExtension", reader)
                // The Long adapter cannot read a non-integral number such as 10.5 as a long, so
                // such a size fails.
                1 -> fileSize = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fileSize", "fileSize", reader)
                2 -> fileType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fileType", "fileType", reader)
                3 -> creationTimestampEpochSeconds = doubleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("creationTimestampEpochSeconds", "creationDate", reader)
                4 -> location = nullableLocationAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent keys are caught here in argument order: for example,
        // {"fileExtension":"jpg","fileSize":10,"fileType":"image"} fails on
        // creationTimestampEpochSeconds, with creationDate named as its JSON key.
        return NetworkMutableRecord.Metadata.CloudAssetMetadata(
            fileExtension = fileExtension ?: throw Util.missingProperty("fileExtension", "fileExtension", reader),
            fileSize = fileSize ?: throw Util.missingProperty("fileSize", "fileSize", reader),
            fileType = fileType ?: throw Util.missingProperty("fileType", "fileType", reader),
            creationTimestampEpochSeconds = creationTimestampEpochSeconds
                ?: throw Util.missingProperty("creationTimestampEpochSeconds", "creationDate", reader),
            location = location,
        )
    }

    override fun toJson(writer: JsonWriter, value_: NetworkMutableRecord.Metadata.CloudAssetMetadata?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("fileExtension")
        stringAdapter.toJson(writer, value_.fileExtension)
        writer.name("fileSize")
        longAdapter.toJson(writer, value_.fileSize)
        writer.name("fileType")
        stringAdapter.toJson(writer, value_.fileType)
        // The value is written back as a double, so a value read as 12 is written as 12.0.
        writer.name("creationDate")
        doubleAdapter.toJson(writer, value_.creationTimestampEpochSeconds)
        writer.name("location")
        // A null location reads back as null whether it is written as null or left out.
        nullableLocationAdapter.toJson(writer, value_.location)
        writer.endObject()
    }
}
