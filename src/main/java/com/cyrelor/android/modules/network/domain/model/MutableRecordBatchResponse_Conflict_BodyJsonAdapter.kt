/*
 * Converts MutableRecordBatchResponse.Conflict.Body to and from a JSON object with "description"
 * and "message" strings. Unlike the other adapters here, it has no missing-key or null check. Both
 * locals start null, one String adapter reads either key, and the constructor receives whatever
 * was found. Writing emits both names in a fixed order.
 */
package com.cyrelor.android.modules.network.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class MutableRecordBatchResponse_Conflict_BodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MutableRecordBatchResponse.Conflict.Body>() {
    private val options: JsonReader.Options = JsonReader.Options.of("description", "message")

    /**
     * Shared by both keys. Its result is stored without a null check, so whatever it returns, null
     * included, goes straight into the property.
     */
    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "description")

    override fun toJson(writer: JsonWriter, `value_`: MutableRecordBatchResponse.Conflict.Body?) {
        write(writer, `value_`)
    }

    /**
     * Example: {"message":"stale"} gives Body(description = null, message = "stale"), and {} gives
     * both null. Unknown keys are skipped, and a repeated key keeps the later value.
     */
    override fun fromJson(reader: JsonReader): MutableRecordBatchResponse.Conflict.Body {
        var description: String? = null
        var message: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name: skip both the name and its value
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> description = nullableStringAdapter.fromJson(reader)
                1 -> message = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return MutableRecordBatchResponse.Conflict.Body(description = description, message = message)
    }

    /**
     * Both names are written even when their values are null. How a null then appears in the
     * output is left to the String adapter and the writer.
     */
    public fun write(writer: JsonWriter, `value_`: MutableRecordBatchResponse.Conflict.Body?): Unit {
        if (`value_` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("description")
        nullableStringAdapter.toJson(writer, `value_`.description)
        writer.name("message")
        nullableStringAdapter.toJson(writer, `value_`.message)
        writer.endObject()
    }

    override public fun toString(): String = buildString(62) {
        append("GeneratedJsonAdapter(").append("MutableRecordBatchResponse.Conflict.Body").append(')')
    }
}
