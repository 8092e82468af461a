/*
 * Converts MutableRecordBatchRequest.Put to and from a JSON object with "method" and "body" keys.
 * It reads the same way as the Post adapter: a bit mask notes whether "method" was read. When it
 * was, the plain constructor builds the value. When it wasn't, a cached reflective constructor
 * receives the mask and applies the class's own value for method. "body" must always be present
 * and non-null. Otherwise a missingProperty or unexpectedNull error is thrown.
 */
package com.cyrelor.android.modules.network.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

public class MutableRecordBatchRequest_PutJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MutableRecordBatchRequest.Put>() {
    private val options: JsonReader.Options = JsonReader.Options.of("method", "body")

    private val methodAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "method")

    private val bodyAdapter: JsonAdapter<NetworkMutableRecord> =
        moshi.adapter(NetworkMutableRecord::class.java, emptySet(), "body")

    @Volatile
    private var constructor: Constructor<MutableRecordBatchRequest.Put>? = null

    override fun toJson(writer: JsonWriter, `value_`: MutableRecordBatchRequest.Put?) {
        write(writer, `value_`)
    }

    override fun fromJson(reader: JsonReader): MutableRecordBatchRequest.Put {
        var method: String? = null
        var body: NetworkMutableRecord? = null
        // Set bits mark parameters that were not read and take their default values
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name: skip both the name and its value
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    val value_ = methodAdapter.fromJson(reader) ?: throw Util.unexpectedNull("method", "method", reader)
                    method = value_

                    // Clearing bit 0 records that method came from the JSON. With no other bits in
                    // use, mask0 can end as only -1 or 0xfffffffe.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    val value_ = bodyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("body", "body", reader)
                    body = value_
                }
            }
        }
        reader.endObject()
        // Example: {"method":"PUT","body":{...}} ends with mask0 = 0xfffffffe and uses the direct
        // constructor. Without "method", mask0 stays -1 and the reflective path runs. Both
        // branches throw missingProperty if body never appeared.
        if (mask0 == 0xfffffffe.toInt()) {

            return MutableRecordBatchRequest.Put(method = method!!,
                    body = body ?: throw Util.missingProperty("body", "body", reader))
        } else {

            // The lookup needs the exact parameter types: String, NetworkMutableRecord, the int
            // mask and the marker class. If they differ, getDeclaredConstructor throws
            // NoSuchMethodException.
            val localConstructor: Constructor<MutableRecordBatchRequest.Put> =
                this.constructor ?: MutableRecordBatchRequest.Put::class.java.getDeclaredConstructor(String::class.java,
                        NetworkMutableRecord::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructor = it
                }
            // method is passed as null. Because bit 0 of mask0 is set, the constructor replaces it
            // with the default, and the final null fills the marker slot.
            return localConstructor.newInstance(method,
                    body ?: throw Util.missingProperty("body", "body", reader), mask0, null)
        }
    }

    /**
     * Output key order is fixed as method, then body. A null value is rejected before anything is
     * written.
     */
    public fun write(writer: JsonWriter, `value_`: MutableRecordBatchRequest.Put?): Unit {
        if (`value_` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("method")
        methodAdapter.toJson(writer, `value_`.method)
        writer.name("body")
        bodyAdapter.toJson(writer, `value_`.body)
        writer.endObject()
    }

    override public fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(").append("MutableRecordBatchRequest.Put").append(')')
    }
}
