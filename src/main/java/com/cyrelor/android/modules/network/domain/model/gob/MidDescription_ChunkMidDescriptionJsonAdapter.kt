/*
 * Reads and writes MidDescription.ChunkMidDescription as a JSON object with the keys Mid, Name,
 * Size and Version, through Moshi. fromJson accepts the keys in any order, stores each value in a
 * nullable local and builds the chunk after the object closes. toJson emits the four keys in a
 * fixed order. All four keys must be present and non-null when reading.
 */
package com.cyrelor.android.modules.network.domain.model.gob

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MidDescription_ChunkMidDescriptionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MidDescription.ChunkMidDescription>() {
    private val options: JsonReader.Options = JsonReader.Options.of("Mid", "Name",
        "Size", "Version")

    /**
     * One String adapter is shared by the Mid and Name keys.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "remoteId")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
        emptySet(), "sizeInBytes")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "version")

    override fun toString(): String = buildString(56) {
        append("GeneratedJsonAdapter(").append("MidDescription.ChunkMidDescription")
        append(')')
    }


    override fun fromJson(reader: JsonReader): MidDescription.ChunkMidDescription {
        var remoteId: String? = null
        var name: String? = null
        var sizeInBytes: Long? = null
        var version: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> remoteId = this.stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("remoteId", "Mid", reader)
                1 -> name = this.stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("name", "Name", reader)
                // A JSON null fails at once with an unexpected-null error naming both sizeInBytes
                // and Size, whereas a missing key is reported only after the loop ends.
                2 -> sizeInBytes = this.longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("sizeInBytes", "Size", reader)
                3 -> version = this.intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("version", "Version", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are consumed and ignored. For example,
                    // {"Mid":"a","Name":"b","Size":10,"Version":2,"Extra":true} yields a chunk
                    // with size 10 and version 2, and Extra is dropped.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MidDescription.ChunkMidDescription(
            remoteId = remoteId ?: throw Util.missingProperty("remoteId", "Mid", reader),
            name = name ?: throw Util.missingProperty("name", "Name", reader),
            sizeInBytes = sizeInBytes ?: throw Util.missingProperty("sizeInBytes", "Size", reader),
            version = version ?: throw Util.missingProperty("version", "Version", reader)
        )
    }

    /**
     * A null value is rejected rather than written as JSON null, so callers that need null support
     * must wrap this adapter in nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: MidDescription.ChunkMidDescription?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Mid")
        this.stringAdapter.toJson(writer, value.remoteId)
        writer.name("Name")
        this.stringAdapter.toJson(writer, value.name)
        writer.name("Size")
        this.longAdapter.toJson(writer, value.sizeInBytes)
        writer.name("Version")
        this.intAdapter.toJson(writer, value.version)
        writer.endObject()
    }
}
