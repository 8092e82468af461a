/*
 * Converts Device.Contribution to and from a JSON object with four keys: three are read and
 * written as strings and the timestamp as a Long. fromJson matches each incoming name against a
 * fixed option table, fills local nullable variables, skips unknown names and then builds the
 * value. toJson always writes all four keys in the same order. Both directions share the adapter
 * fields that the constructor builds once from the Moshi instance.
 */
package com.cyrelor.android.modules.network.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class Device_ContributionJsonAdapter(moshi: Moshi) : JsonAdapter<Device.Contribution>() {
    /**
     * The position of each key here is the index that selectName returns, and the when branches in
     * fromJson depend on it, so adding a key in the middle shifts every later branch.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "ContributionGB",
            "device_name",
            "operating_system",
            "timestamp",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "contributionInGigaBytes",
        )

    /**
     * The boxed Long type lets a JSON null timestamp come back as null instead of being rejected.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(
            Long::class.javaObjectType,
            emptySet(),
            "timestamp",
        )

    override fun fromJson(reader: JsonReader): Device.Contribution {
        reader.beginObject()

        var contributionInGigaBytes: String? = null
        var deviceName: String? = null
        var operatingSystem: String? = null
        var timestamp: Long? = null

        // If a key appears twice, the later value overwrites the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> contributionInGigaBytes = stringAdapter.fromJson(reader)
                1 -> deviceName = stringAdapter.fromJson(reader)
                2 -> operatingSystem = stringAdapter.fromJson(reader)
                3 -> timestamp = longAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are consumed together with their values so that parsing can go
                    // on, and they are dropped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // No key is required, so for an empty object all four properties are null.
        return Device.Contribution(
            contributionInGigaBytes = contributionInGigaBytes,
            deviceName = deviceName,
            operatingSystem = operatingSystem,
            timestamp = timestamp,
        )
    }

    override fun toJson(writer: JsonWriter, value_: Device.Contribution?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ContributionGB")
        stringAdapter.toJson(writer, value_.contributionInGigaBytes)
        writer.name("device_name")
        stringAdapter.toJson(writer, value_.deviceName)
        writer.name("operating_system")
        stringAdapter.toJson(writer, value_.operatingSystem)
        writer.name("timestamp")
        longAdapter.toJson(writer, value_.timestamp)
        writer.endObject()
    }

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("Device.Contribution").append(')')
    }
}
