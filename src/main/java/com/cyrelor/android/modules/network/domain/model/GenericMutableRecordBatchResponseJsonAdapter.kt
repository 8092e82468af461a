/*
 * Reads and writes GenericMutableRecordBatchResponse as a JSON object with the keys "code" and
 * "body". fromJson collects both keys into nullable locals, skipping any others, and then requires
 * code to be present and non-null. body may be missing or null. toJson always writes both keys,
 * delegating the body to a nested adapter obtained from Moshi.
 */
package com.cyrelor.android.modules.network.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class GenericMutableRecordBatchResponseJsonAdapter(moshi: Moshi) : JsonAdapter<GenericMutableRecordBatchResponse>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "code",
            "body",
        )

    /**
     * This uses the primitive int type because code is a non-null Int property.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.javaPrimitiveType!!,
            emptySet(),
            "code",
        )

    private val genericBodyAdapter: JsonAdapter<GenericMutableRecordBatchResponse.GenericBody> =
        moshi.adapter(
            GenericMutableRecordBatchResponse.GenericBody::class.java,
            emptySet(),
            "body",
        )

    override fun fromJson(reader: JsonReader): GenericMutableRecordBatchResponse {
        var code: Int? = null
        var body: GenericMutableRecordBatchResponse.GenericBody? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for "code" is rejected right away as an unexpected null, not
                // stored.
                0 -> code =
                    intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "code",
                        "code",
                        reader,
                    )

                // The nested adapter parses the whole body object, so a null or absent "body"
                // leaves body as null.
                1 -> body = genericBodyAdapter.fromJson(reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing "code" key throws at this point. {"body":{}} fails, while {"code":200}
        // succeeds with a null body.
        return GenericMutableRecordBatchResponse(
            code = code ?: throw Util.missingProperty("code", "code", reader),
            body = body,
        )
    }

    override fun toJson(writer: JsonWriter, value_: com.cyrelor.android.modules.network.domain.model.GenericMutableRecordBatchResponse?) {
        // Writing a null response throws. Only the nullSafe() wrapper accepts null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("code")
        intAdapter.toJson(writer, value_.code)
        writer.name("body")
        // When body is null, the value is delegated to the nested adapter instead of the key being
        // left out.
        genericBodyAdapter.toJson(writer, value_.body)
        writer.endObject()
    }

    override fun toString(): String = buildString(55) {
        append("GeneratedJsonAdapter(").append("GenericMutableRecordBatchResponse").append(')')
    }
}
