/*
 * Converts MutableRecordBatchResponse.Conflict to and from a JSON object with "code" and "body".
 * The integer goes through Moshi's primitive int adapter. The body goes through the adapter Moshi
 * returns for Conflict.Body, which reads description and message. fromJson gathers both values
 * into nullable locals while looping over the keys, then builds the object once the object has
 * been closed. write emits them in the order code, body.
 */
package com.cyrelor.android.modules.network.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

public class MutableRecordBatchResponse_ConflictJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MutableRecordBatchResponse.Conflict>() {
    private val options: JsonReader.Options = JsonReader.Options.of("code", "body")

    /**
     * Requested with the primitive int type, so the code is read as a JSON number rather than as a
     * boxed Integer.
     */
    private val codeAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "code")

    private val bodyAdapter: JsonAdapter<MutableRecordBatchResponse.Conflict.Body> =
        moshi.adapter(MutableRecordBatchResponse.Conflict.Body::class.java, emptySet(), "body")

    override fun toJson(writer: JsonWriter, `value_`: MutableRecordBatchResponse.Conflict?) {
        write(writer, `value_`)
    }

    /**
     * Unknown keys are skipped, and a repeated key keeps its last value. Example:
     * {"code":409,"body":{"message":"x"},"extra":1} yields Conflict(409, Body(null, "x")).
     * Removing "code" makes it throw missingProperty after endObject.
     */
    override fun fromJson(reader: JsonReader): MutableRecordBatchResponse.Conflict {
        var code: Int? = null
        var body: MutableRecordBatchResponse.Conflict.Body? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name: skip both the name and its value
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    val value_ = codeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
                    code = value_
                }
                1 -> {
                    val value_ = bodyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("body", "body", reader)
                    body = value_
                }
            }
        }
        reader.endObject()
        // code is checked before body, so when both are missing the error names code.
        return MutableRecordBatchResponse.Conflict(code = code ?: throw Util.missingProperty("code", "code", reader),
                body = body ?: throw Util.missingProperty("body", "body", reader))
    }

    /**
     * Writes both keys in the order code, then body. A null Conflict throws before beginObject, so
     * no partial object is written.
     */
    public fun write(writer: JsonWriter, `value_`: MutableRecordBatchResponse.Conflict?): Unit {
        if (`value_` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        codeAdapter.toJson(writer, `value_`.code)
        writer.name("body")
        bodyAdapter.toJson(writer, `value_`.body)
        writer.endObject()
    }

    override public fun toString(): String = buildString(57) {
        append("GeneratedJsonAdapter(").append("MutableRecordBatchResponse.Conflict").append(')')
    }
}
