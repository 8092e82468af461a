/*
 * Reads and writes a Device as a JSON object with three required keys. The last key holds a nested
 * object that is handed to a separate Moshi adapter for Device.Contribution. fromJson gathers the
 * values in nullable locals during one pass and fails if any key was null or absent. toJson writes
 * the keys in options order and delegates the nested object.
 */
package com.cyrelor.android.modules.network.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class DeviceJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Device>() {
    /**
     * The index order here, deviceId 0, effectiveContributionSize 1 and settings 2, is what the
     * when branches in fromJson match on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "deviceId",
        "effectiveContributionSize",
        "settings",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "deviceId",
    )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java,
        emptySet(),
        "effectiveContributionSizeInBytes",
    )

    /**
     * The explicit Device.Contribution type makes the "settings" key decode into the nested class
     * and not into the top-level Contribution of the same package.
     */
    private val settingsAdapter: JsonAdapter<Device.Contribution> = moshi.adapter(
        Device.Contribution::class.java,
        emptySet(),
        "settings",
    )

    override fun toString(): String {
        return buildString(22 + "Device".length) {
            append("GeneratedJsonAdapter(")
            append("Device")
            append(')')
        }
    }

    override fun fromJson(reader: JsonReader): Device {
        var deviceId: String? = null
        var effectiveContributionSizeInBytes: Long? = null
        var settings: Device.Contribution? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "deviceId", "deviceId",
                    reader,
                )
                1 -> effectiveContributionSizeInBytes = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "effectiveContributionSizeInBytes", "effectiveContributionSize",
                    reader,
                )
                // A JSON null for settings throws here, while the inner object's own keys are
                // handled entirely by settingsAdapter.
                2 -> settings = settingsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "settings", "settings",
                    reader,
                )
                // Unknown name, skip it.
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For input {"deviceId":"a"} the loop leaves the size null, so this throws a
        // missing-property error for effectiveContributionSizeInBytes and never gets as far as
        // checking settings.
        return Device(
            deviceId = deviceId ?: throw Util.missingProperty("deviceId", "deviceId", reader),
            effectiveContributionSizeInBytes = effectiveContributionSizeInBytes ?: throw Util.missingProperty(
                "effectiveContributionSizeInBytes", "effectiveContributionSize",
                reader,
            ),
            settings = settings ?: throw Util.missingProperty("settings", "settings", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: Device?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("deviceId")
        stringAdapter.toJson(writer, value.deviceId)
        writer.name("effectiveContributionSize")
        longAdapter.toJson(writer, value.effectiveContributionSizeInBytes)
        writer.name("settings")
        // The nested object is written by the settings adapter inside this object, before the
        // closing brace.
        settingsAdapter.toJson(writer, value.settings)
        writer.endObject()
    }
}
