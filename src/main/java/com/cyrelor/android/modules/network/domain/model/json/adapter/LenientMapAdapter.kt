/*
 * Decodes a JSON object into an insertion-ordered map, converting each name with the key adapter
 * and each value with the value adapter. An entry is kept only when both succeed and are non-null.
 * Encoding writes each entry back as a name and a value.
 */
package com.cyrelor.android.modules.network.domain.model.json.adapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

/**
 * A lenient [JsonAdapter] that decodes a map, and returns
 * just the entries that could be successfully decoded.
 */
internal class LenientMapAdapter<K, V>(
    private val keyAdapter: JsonAdapter<K>,
    private val valueAdapter: JsonAdapter<V>,
) : JsonAdapter<Map<K, V>>() {

    @FromJson
    override fun fromJson(reader: JsonReader): Map<K, V> = LinkedHashMap<K, V>().apply {
        reader.beginObject()
        while (reader.hasNext()) {
            try {
                // Names are read as plain strings, so the key adapter converts from that string
                // value rather than from the reader.
                val key = keyAdapter.fromJsonValue(reader.nextName())
                val value = valueAdapter.fromJson(reader)
                if (key != null && value != null) {
                    put(key, value)
                }
            } catch (exception: Exception) {
                try {
                    // If the key conversion threw, its name was already consumed, so this skips
                    // the pending value.
                    reader.skipValue()
                } catch (skipException: Exception) {
                }
            }
        }
        reader.endObject()
    }

    @ToJson
    override fun toJson(
        writer: JsonWriter,
        value: Map<K, V>?,
    ) {
        writer.beginObject()
        value?.forEach { (rawKey, rawValue) ->
            writer.name(keyAdapter.toJsonValue(rawKey) as String)
            valueAdapter.toJson(writer, rawValue)
        }
        writer.endObject()
    }
}
