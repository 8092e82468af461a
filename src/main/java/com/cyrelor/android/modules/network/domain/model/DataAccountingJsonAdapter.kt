/*
 * Maps a DataAccounting to and from a five-key JSON object in which no key is required. fromJson
 * collects whatever keys appear into nullable locals and builds the object with no presence
 * checks. An empty object {} therefore yields a DataAccounting with every field null. toJson
 * writes all five keys back.
 */
package com.cyrelor.android.modules.network.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class DataAccountingJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DataAccounting>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "accountSFSID",
        "id",
        "owningAccountId",
        "storageSize",
        "timeStamp",
    )

    /**
     * Used for all three String properties, and its result is stored as is, so a JSON null becomes
     * null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "accountSelfCertifiedFileServiceId",
    )

    /**
     * The boxed Long type is requested to match the nullable Long properties; both storageSize and
     * timeStamp go through it.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaObjectType,
        emptySet(),
        "usedSpaceAmountInBytes",
    )

    override fun toString(): String {
        return buildString(22 + "DataAccounting".length) {
            append("GeneratedJsonAdapter(")
            append("DataAccounting")
            append(')')
        }
    }

    override fun fromJson(reader: JsonReader): DataAccounting {
        var accountSelfCertifiedFileServiceId: String? = null
        var id: String? = null
        var owningAccountId: String? = null
        var usedSpaceAmountInBytes: Long? = null
        var timestampEpochSeconds: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // No branch here throws: a JSON null or a missing key just leaves the local at null.
            when (reader.selectName(options)) {
                // Unknown name, skip it.
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> accountSelfCertifiedFileServiceId = stringAdapter.fromJson(reader)
                1 -> id = stringAdapter.fromJson(reader)
                2 -> owningAccountId = stringAdapter.fromJson(reader)
                3 -> usedSpaceAmountInBytes = longAdapter.fromJson(reader)
                4 -> timestampEpochSeconds = longAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Arguments are positional, so this order must match the DataAccounting constructor:
        // accountSFSID, id, owningAccountId, storageSize, timeStamp.
        return DataAccounting(
            accountSelfCertifiedFileServiceId,
            id,
            owningAccountId,
            usedSpaceAmountInBytes,
            timestampEpochSeconds,
        )
    }

    override fun toJson(writer: JsonWriter, value: DataAccounting?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null properties are still handed to the value adapters after their names are written.
        writer.beginObject()
        writer.name("accountSFSID")
        stringAdapter.toJson(writer, value.accountSelfCertifiedFileServiceId)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("owningAccountId")
        stringAdapter.toJson(writer, value.owningAccountId)
        writer.name("storageSize")
        longAdapter.toJson(writer, value.usedSpaceAmountInBytes)
        writer.name("timeStamp")
        longAdapter.toJson(writer, value.timestampEpochSeconds)
        writer.endObject()
    }
}
