/*
 * Turns MidDescription.VolumeMidDescription into a JSON object and back, using the keys Mid, Name,
 * Size and Version. During a read, each recognized key goes through its typed adapter, unknown
 * keys are discarded, and a JSON null stops the read immediately. All four values must have been
 * seen by the closing brace. toJson delegates to writeVolumeMidDescription, which emits the four
 * keys in a fixed order.
 */
package com.cyrelor.android.modules.network.domain.model.gob

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class MidDescription_VolumeMidDescriptionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MidDescription.VolumeMidDescription>() {
    /**
     * The list position of each name is the selectName result matched in the when below, so this
     * order and the branch numbers must stay in step.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Mid", "Name", "Size",
        "Version")

    /**
     * One String adapter, fetched once, handles both Mid and Name.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "remoteId")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
        "sizeInBytes")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "version")

    public override fun fromJson(reader: JsonReader): MidDescription.VolumeMidDescription {
        var remoteId: String? = null
        var name: String? = null
        var sizeInBytes: Long? = null
        var version: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A result of -1 means the key is not in options; a repeated known key overwrites its
            // earlier value.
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
                    // Without this skipValue, the loop would try to read the unknown key's value
                    // as the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The elvis checks run only after the object is closed, so a missing key is reported with
        // the reader positioned after the whole object.
        return MidDescription.VolumeMidDescription(
            remoteId = remoteId ?: throw Util.missingProperty("remoteId", "Mid", reader),
            name = name ?: throw Util.missingProperty("name", "Name", reader),
            sizeInBytes = sizeInBytes ?: throw Util.missingProperty("sizeInBytes", "Size", reader),
            version = version ?: throw Util.missingProperty("version", "Version", reader))
    }

    /**
     * Delegates to writeVolumeMidDescription, so writing through this adapter and calling that
     * method directly produce the same output.
     */
    public override fun toJson(writer: JsonWriter,
            value_: MidDescription.VolumeMidDescription?) {
        writeVolumeMidDescription(writer, value_)
    }

    fun writeVolumeMidDescription(writer: JsonWriter, value_: MidDescription.VolumeMidDescription?) {
        // A null argument throws here; nullable values are written through nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written as Mid, Name, Size, Version, and every one of them is always present.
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
     * 57 is 21 for the prefix, 35 for the type name and 1 for the closing parenthesis.
     */
    public override fun toString(): String = buildString(57) {
            append("GeneratedJsonAdapter(").append("MidDescription.VolumeMidDescription").append(')')
    }
}
