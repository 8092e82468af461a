/*
 * Converts MidDescription.DirectoryMidDescription to and from a JSON object with the keys Mid,
 * Name, Size and Version. fromJson reads the keys in any order into nullable locals. It rejects an
 * explicit JSON null at once, and only after the closing brace does it check that all four keys
 * were present. toJson writes the same four keys in a fixed order. The value adapters are fetched
 * from the Moshi instance once, at construction, and reused on every call.
 */
package com.cyrelor.android.modules.network.domain.model.gob

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class MidDescription_DirectoryMidDescriptionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MidDescription.DirectoryMidDescription>() {
    /**
     * Each key's position here is the number selectName returns, so the when branches below must
     * keep the same order: Mid is 0 and Version is 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Mid", "Name", "Size",
        "Version")

    /**
     * One String adapter serves both Mid and Name; the last argument only labels the lookup.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "remoteId")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
        "sizeInBytes")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "version")

    public override fun fromJson(reader: JsonReader): MidDescription.DirectoryMidDescription {
        var remoteId: String? = null
        var name: String? = null
        var sizeInBytes: Long? = null
        var version: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that appears twice overwrites the earlier value, so {"Size":1,"Size":5} leaves
            // sizeInBytes at 5.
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
                    // The value has to be skipped as well as the name, otherwise the next
                    // selectName would land on the unread value instead of on a key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Presence is checked here and not in the loop, because keys may arrive in any order; an
        // object that lacks Version throws a missing-property error even when the other three keys
        // were valid.
        return MidDescription.DirectoryMidDescription(
            remoteId = remoteId ?: throw Util.missingProperty("remoteId", "Mid", reader),
            name = name ?: throw Util.missingProperty("name", "Name", reader),
            sizeInBytes = sizeInBytes ?: throw Util.missingProperty("sizeInBytes", "Size", reader),
            version = version ?: throw Util.missingProperty("version", "Version", reader))
    }

    public override fun toJson(writer: JsonWriter, value_: MidDescription.DirectoryMidDescription?) {
        writeDirectoryMidDescription(writer, value_)
    }

    public fun writeDirectoryMidDescription(writer: JsonWriter,
            value_: MidDescription.DirectoryMidDescription?) {
        // A null cannot be written directly; a nullable value has to go through this adapter's
        // nullSafe() wrapper.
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
     * 60 is the exact length of the text built: 21 for the prefix, 38 for the type name and 1 for
     * the closing parenthesis.
     */
    public override fun toString(): String = buildString(60) {
            append("GeneratedJsonAdapter(").append("MidDescription.DirectoryMidDescription").append(')')
    }
}
