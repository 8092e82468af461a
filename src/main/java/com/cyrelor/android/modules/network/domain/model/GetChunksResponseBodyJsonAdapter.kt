/*
 * Converts GetChunksResponseBody to and from a JSON object with keys chunk and cid, which map to
 * bytes and contentId. Both properties are nullable, so one shared String adapter reads either
 * key, and a missing key or a JSON null simply leaves that property null; unknown keys are
 * skipped. toJson writes both keys in the same order.
 */
package com.cyrelor.android.modules.network.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GetChunksResponseBodyJsonAdapter(moshi: Moshi) : JsonAdapter<GetChunksResponseBody>() {
    private val options: JsonReader.Options = JsonReader.Options.of("chunk", "cid")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "bytes")

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("GetChunksResponseBody").append(')')
    }

    /**
     * Keys may arrive in any order, and a repeated key overwrites the earlier value because each
     * branch just reassigns its local.
     */
    override fun fromJson(reader: JsonReader): GetChunksResponseBody {
        reader.beginObject()
        var bytes: String? = null
        var contentId: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> bytes = stringAdapter.fromJson(reader)
                1 -> contentId = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GetChunksResponseBody(
                bytes = bytes,
                contentId = contentId
        )
    }

    /**
     * A null body throws rather than writing JSON null; both keys are written even when their
     * values are null.
     */
    override fun toJson(writer: JsonWriter, value: GetChunksResponseBody?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("chunk")
        stringAdapter.toJson(writer, value.bytes)
        writer.name("cid")
        stringAdapter.toJson(writer, value.contentId)
        writer.endObject()
    }
}
