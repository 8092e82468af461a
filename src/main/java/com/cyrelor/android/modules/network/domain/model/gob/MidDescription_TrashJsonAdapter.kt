/*
 * Serializes MidDescription.Trash with the four keys common to the MidDescription variants: Mid,
 * Name, Size and Version. Unlike TrashItem, it neither expects nor writes the original-location or
 * date keys, so those keys are skipped as unknown if they arrive. A read succeeds only if all four
 * keys appear with non-null values.
 */
package com.cyrelor.android.modules.network.domain.model.gob

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class MidDescription_TrashJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MidDescription.Trash>() {
    /**
     * selectName returns an index into this list, and the branches numbered 0 to 3 below follow
     * the same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Mid", "Name", "Size",
        "Version")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "remoteId")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
        "sizeInBytes")

    /**
     * Version goes through the Int adapter, so a number that cannot be read as an int fails
     * instead of being truncated.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "version")

    public override fun fromJson(reader: JsonReader): MidDescription.Trash {
        var remoteId: String? = null
        var name: String? = null
        var sizeInBytes: Long? = null
        var version: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys can come in any order; a duplicate key replaces the value read earlier.
            when (reader.selectName(options)) {
                0 -> {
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
                    // Skipping the value after the name keeps the reader aligned on the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any key that never appeared throws here, after endObject, naming both the property and
        // its JSON key; for example, {"Mid":"t","Name":"n","Size":0} fails on version and Version.
        return MidDescription.Trash(
            remoteId = remoteId ?: throw Util.missingProperty("remoteId", "Mid", reader),
            name = name ?: throw Util.missingProperty("name", "Name", reader),
            sizeInBytes = sizeInBytes ?: throw Util.missingProperty("sizeInBytes", "Size", reader),
            version = version ?: throw Util.missingProperty("version", "Version", reader))
    }

    public override fun toJson(writer: JsonWriter, value_: MidDescription.Trash?) {
        writeTrash(writer, value_)
    }

    public fun writeTrash(writer: JsonWriter, value_: MidDescription.Trash?) {
        // A null cannot be written without the nullSafe() wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The output always holds exactly these four keys, because every property is non-null.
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
     * 42 is 21 for the prefix, 20 for the type name and 1 for the closing parenthesis.
     */
    public override fun toString(): String = buildString(42) {
            append("GeneratedJsonAdapter(").append("MidDescription.Trash").append(')')
    }
}
