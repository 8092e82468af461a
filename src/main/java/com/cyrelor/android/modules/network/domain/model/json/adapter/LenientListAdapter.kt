/*
 * Decodes a JSON array one element at a time through a delegate adapter, dropping any element that
 * throws or decodes to null instead of failing the whole list. Encoding writes every element
 * through the same delegate, and a null list becomes an empty array.
 */
package com.cyrelor.android.modules.network.domain.model.json.adapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

/**
 * A lenient [JsonAdapter] that decodes a list, and returns
 * just the values that could be successfully decoded.
 */
internal class LenientListAdapter<T>(
    private val delegateAdapter: JsonAdapter<T>,
) : JsonAdapter<List<T>>() {

    @FromJson
    override fun fromJson(reader: JsonReader): List<T> = ArrayList<T>().apply {
        reader.beginArray()
        while (reader.hasNext()) {
            try {
                delegateAdapter.fromJson(reader)?.let(::add)
            } catch (exception: Exception) {
                try {
                    // Skipping tries to move the reader past the failed element so the next pass
                    // starts on a fresh value; any error while skipping is swallowed.
                    reader.skipValue()
                } catch (skipException: Exception) {
                }
            }
        }
        reader.endArray()
    }

    @ToJson
    override fun toJson(
        writer: JsonWriter,
        value: List<T>?,
    ) {
        writer.beginArray()
        value?.forEach { delegateAdapter.toJson(writer, it) }
        writer.endArray()
    }
}
