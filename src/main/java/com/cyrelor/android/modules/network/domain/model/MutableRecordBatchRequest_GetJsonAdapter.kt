/*
 * Converts MutableRecordBatchRequest.Get to and from JSON with keys method and body. fromJson
 * requires a non-null body and treats method as optional. When method is present it calls the
 * ordinary constructor; otherwise it calls the Kotlin defaults constructor by reflection so the
 * default GET is applied. The reflected constructor is cached in a volatile field after the first
 * lookup.
 */
package com.cyrelor.android.modules.network.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MutableRecordBatchRequest_GetJsonAdapter(moshi: Moshi) : JsonAdapter<MutableRecordBatchRequest.Get>() {
    private val options: JsonReader.Options = JsonReader.Options.of("method", "body")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "method")

    private val bodyAdapter: JsonAdapter<MutableRecordBatchRequest.Get.Body> =
            moshi.adapter<MutableRecordBatchRequest.Get.Body>(MutableRecordBatchRequest.Get.Body::class.java,
            emptySet(), "body")

    @Volatile
    private var cachedConstructor: Constructor<MutableRecordBatchRequest.Get>? = null

    override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(").append("MutableRecordBatchRequest.Get").append(')')
    }

    override fun fromJson(reader: JsonReader): MutableRecordBatchRequest.Get {
        var method: String? = null
        var body: MutableRecordBatchRequest.Get.Body? = null
        // Bit 0 stands for method, the first constructor parameter; it stays set while method is
        // absent, which tells the defaults constructor to use GET.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for method is rejected rather than treated as absent, because the
                // property type is a non-null String.
                0 -> {
                    method = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("method", "method", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> body = bodyAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("body", "body", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"method":"PUT","body":{...}} clears bit 0, so mask0 equals 0xfffffffe and the
        // direct constructor is used, while {"body":{...}} leaves -1 and goes reflective. The cast
        // holds because bit 0 is only cleared after a non-null method was read.
        if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return MutableRecordBatchRequest.Get(
                    method = method as String,
                    body = body ?: throw Util.missingProperty("body", "body", reader)
            )
        }
        // Reflectively invoke the synthetic defaults constructor
        @Suppress("UNCHECKED_CAST", "RedundantSuppression")
        val localConstructor = this.cachedConstructor ?: MutableRecordBatchRequest.Get::class.java.getDeclaredConstructor(
                String::class.java,
                MutableRecordBatchRequest.Get.Body::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.cachedConstructor = it }
        // body is checked on this path too, so a missing body fails the same way whichever
        // constructor is chosen; method is passed as null and replaced by the default.
        return localConstructor.newInstance(
                method,
                body ?: throw Util.missingProperty("body", "body", reader),
                mask0,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value: MutableRecordBatchRequest.Get?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("method")
        stringAdapter.toJson(writer, value.method)
        writer.name("body")
        bodyAdapter.toJson(writer, value.body)
        writer.endObject()
    }
}
