/*
 * Converts MutableRecordBatchRequest.Post to and from a JSON object with "method" and "body" keys.
 * The string goes through a String adapter, and the record goes through the adapter Moshi returns
 * for NetworkMutableRecord. fromJson records in a bit mask whether "method" was read. If it was,
 * the plain constructor is called. If it wasn't, a reflective constructor that takes the mask is
 * looked up once, cached in a volatile field and then used, so the class supplies its own value
 * for method. "body" has no such fallback and must be present and non-null.
 */
package com.cyrelor.android.modules.network.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

public class MutableRecordBatchRequest_PostJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MutableRecordBatchRequest.Post>() {
    private val options: JsonReader.Options = JsonReader.Options.of("method", "body")

    private val methodAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "method")

    private val bodyAdapter: JsonAdapter<NetworkMutableRecord> =
        moshi.adapter(NetworkMutableRecord::class.java, emptySet(), "body")

    @Volatile
    private var constructor: Constructor<MutableRecordBatchRequest.Post>? = null

    override fun toJson(writer: JsonWriter, `value_`: MutableRecordBatchRequest.Post?) {
        write(writer, `value_`)
    }

    override fun fromJson(reader: JsonReader): MutableRecordBatchRequest.Post {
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

                    // Clearing bit 0 marks method as supplied, so -1 (all bits set) becomes
                    // 0xfffffffe, the value tested after the loop.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    val value_ = bodyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("body", "body", reader)
                    body = value_
                }
            }
        }
        reader.endObject()
        // Example: {"method":"POST","body":{...}} leaves mask0 at 0xfffffffe and takes this
        // branch. {"body":{...}} leaves it at -1 and falls to the reflective constructor. Bit 0 is
        // cleared only right after method is assigned, so method is set whenever this branch runs.
        if (mask0 == 0xfffffffe.toInt()) {

            return MutableRecordBatchRequest.Post(method = method!!,
                    body = body ?: throw Util.missingProperty("body", "body", reader))
        } else {

            // The parameter list must match the constructor exactly: the two properties, then the
            // int mask, then the marker class. If nothing matches, getDeclaredConstructor throws
            // NoSuchMethodException.
            val localConstructor: Constructor<MutableRecordBatchRequest.Post> =
                this.constructor ?: MutableRecordBatchRequest.Post::class.java.getDeclaredConstructor(String::class.java,
                        NetworkMutableRecord::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructor = it
                }
            // method is null here. Bit 0 set in mask0 tells the constructor to use the class's
            // default for method instead, and the trailing null fills the marker parameter.
            return localConstructor.newInstance(method,
                    body ?: throw Util.missingProperty("body", "body", reader), mask0, null)
        }
    }

    /**
     * Writes both keys in the fixed order method, then body, whatever order they were read in.
     */
    public fun write(writer: JsonWriter, `value_`: MutableRecordBatchRequest.Post?): Unit {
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

    override public fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(").append("MutableRecordBatchRequest.Post").append(')')
    }
}
