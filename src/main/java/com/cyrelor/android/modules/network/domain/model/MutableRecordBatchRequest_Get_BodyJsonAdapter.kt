/*
 * Converts MutableRecordBatchRequest.Get.Body to and from a one-key JSON object, where the key
 * "mutableId" holds the mutableRecordId string. toJson passes its work to write. fromJson walks
 * the object using the options table and one String adapter, and it builds the body only after the
 * object is closed and the id is known.
 */
package com.cyrelor.android.modules.network.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

public class MutableRecordBatchRequest_Get_BodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MutableRecordBatchRequest.Get.Body>() {
    /**
     * selectName returns 0 for "mutableId" because of its position in this table, and the when
     * branch below depends on that index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("mutableId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "mutableRecordId")

    override fun toJson(writer: JsonWriter, `value_`: MutableRecordBatchRequest.Get.Body?) {
        write(writer, `value_`)
    }

    /**
     * Keys may come in any order, and if "mutableId" appears twice the later value wins. A JSON
     * null for it throws at once. An absent key throws only after endObject. Both errors name the
     * Kotlin property and the JSON key.
     */
    override fun fromJson(reader: JsonReader): MutableRecordBatchRequest.Get.Body {
        var mutableRecordId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name: skip both the name and its value
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    val value_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mutableRecordId", "mutableId", reader)
                    mutableRecordId = value_
                }
            }
        }
        reader.endObject()
        if (mutableRecordId == null) {
            throw Util.missingProperty("mutableRecordId", "mutableId", reader)
        }
        return MutableRecordBatchRequest.Get.Body(mutableRecordId = mutableRecordId,)
    }

    /**
     * Writes an object with exactly one key, "mutableId". The null check runs before beginObject,
     * so nothing has been written when it throws.
     */
    public fun write(writer: JsonWriter, `value_`: MutableRecordBatchRequest.Get.Body?): Unit {
        if (`value_` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mutableId")
        stringAdapter.toJson(writer, `value_`.mutableRecordId)
        writer.endObject()
    }

    override public fun toString(): String = buildString(56) {
        append("GeneratedJsonAdapter(").append("MutableRecordBatchRequest.Get.Body").append(')')
    }
}
