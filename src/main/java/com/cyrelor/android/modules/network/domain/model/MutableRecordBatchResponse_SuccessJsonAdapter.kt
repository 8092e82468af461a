/*
 * Converts MutableRecordBatchResponse.Success to and from a JSON object with "code" and "body".
 * The code is read through Moshi's primitive int adapter, and the body through the adapter Moshi
 * returns for NetworkMutableRecord. fromJson collects both in nullable locals while looping over
 * the keys and builds the object only after endObject. A JSON null or an absent key for either one
 * throws, and write emits them as code, then body.
 */
package com.cyrelor.android.modules.network.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

public class MutableRecordBatchResponse_SuccessJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MutableRecordBatchResponse.Success>() {
    private val options: JsonReader.Options = JsonReader.Options.of("code", "body")

    /**
     * Requested with the primitive int type, so the code is read as a JSON number matching the
     * non-null Int property.
     */
    private val codeAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "code")

    private val bodyAdapter: JsonAdapter<NetworkMutableRecord> =
        moshi.adapter(NetworkMutableRecord::class.java, emptySet(), "body")

    override fun toJson(writer: JsonWriter, `value_`: MutableRecordBatchResponse.Success?) {
        write(writer, `value_`)
    }

    /**
     * Keys may come in any order. Unknown ones are skipped, and a repeated key keeps its last
     * value. Example: {"body":{...},"code":200} yields Success(200, record). {"code":200} alone
     * throws missingProperty for body after endObject.
     */
    override fun fromJson(reader: JsonReader): MutableRecordBatchResponse.Success {
        var code: Int? = null
        var body: NetworkMutableRecord? = null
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
        // code is checked first, so if both keys are missing the error names code rather than
        // body.
        return MutableRecordBatchResponse.Success(code = code ?: throw Util.missingProperty("code", "code", reader),
                body = body ?: throw Util.missingProperty("body", "body", reader))
    }

    /**
     * A null Success is rejected before beginObject, so the writer is left untouched. Otherwise
     * both keys are written in the order code, then body.
     */
    public fun write(writer: JsonWriter, `value_`: MutableRecordBatchResponse.Success?): Unit {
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

    override public fun toString(): String = buildString(56) {
        append("GeneratedJsonAdapter(").append("MutableRecordBatchResponse.Success").append(')')
    }
}
