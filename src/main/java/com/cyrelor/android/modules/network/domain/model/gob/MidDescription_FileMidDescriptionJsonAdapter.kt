/*
 * Reads and writes MidDescription.FileMidDescription as a flat JSON object with the same four keys
 * and value types as the directory variant: Mid and Name as strings, Size as a long and Version as
 * an int. Reading collects each key into a nullable local while tolerating unknown keys and any
 * key order, then builds the object once the object has ended. Writing emits all four keys,
 * because none of the properties can be null.
 */
package com.cyrelor.android.modules.network.domain.model.gob

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class MidDescription_FileMidDescriptionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MidDescription.FileMidDescription>() {
    /**
     * The order of these names fixes the indices 0 to 3 that the when branches below match
     * against.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Mid", "Name", "Size",
        "Version")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "remoteId")

    /**
     * Size goes through the Long adapter, so a number that cannot be read as a long fails in the
     * reader instead of being narrowed.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
        "sizeInBytes")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "version")

    public override fun fromJson(reader: JsonReader): MidDescription.FileMidDescription {
        var remoteId: String? = null
        var name: String? = null
        var sizeInBytes: Long? = null
        var version: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A key that is present with a JSON null value is an error here, not the same
                    // as a missing key; the error names both remoteId and Mid.
                    remoteId = stringAdapter.fromJson(reader)
                    if (remoteId == null) {
                        throw Util.unexpectedNull("remoteId", "Mid", reader)
                    }
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "Name", reader)
                    }
                }
                2 -> {
                    sizeInBytes = longAdapter.fromJson(reader)
                    if (sizeInBytes == null) {
                        throw Util.unexpectedNull("sizeInBytes", "Size", reader)
                    }
                }
                3 -> {
                    version = intAdapter.fromJson(reader)
                    if (version == null) {
                        throw Util.unexpectedNull("version", "Version", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the name and then the value keeps the reader positioned on the next
                    // key, so extra fields sent by the server are ignored.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Worked case: {"Mid":"f1","Name":"a.txt","Size":10,"Version":2,"Extra":true} skips Extra
        // as index -1 and returns remoteId f1, name a.txt, sizeInBytes 10 and version 2.
        return MidDescription.FileMidDescription(
            remoteId = remoteId ?: throw Util.missingProperty("remoteId", "Mid", reader),
            name = name ?: throw Util.missingProperty("name", "Name", reader),
            sizeInBytes = sizeInBytes ?: throw Util.missingProperty("sizeInBytes", "Size", reader),
            version = version ?: throw Util.missingProperty("version", "Version", reader))
    }

    public override fun toJson(writer: JsonWriter, value_: MidDescription.FileMidDescription?) {
        writeFileMidDescription(writer, value_)
    }

    public fun writeFileMidDescription(writer: JsonWriter, value_: MidDescription.FileMidDescription?) {
        // Fails fast with a null-pointer error instead of writing a JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Mid")
        stringAdapter.toJson(writer, value_.remoteId)
        writer.name("Name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("Size")
        longAdapter.toJson(writer, value_.sizeInBytes)
        writer.name("Version")
        intAdapter.toJson(writer, value_.version)
        writer.endObject()
    }

    /**
     * 55 is 21 for the prefix, 33 for the type name and 1 for the closing parenthesis, so the
     * builder never grows.
     */
    public override fun toString(): String = buildString(55) {
            append("GeneratedJsonAdapter(").append("MidDescription.FileMidDescription").append(')')
    }
}
