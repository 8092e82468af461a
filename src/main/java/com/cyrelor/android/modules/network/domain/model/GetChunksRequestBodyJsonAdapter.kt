/*
 * Converts GetChunksRequestBody to and from a JSON object whose single key, cids, holds the set of
 * content IDs. fromJson accepts only a non-null cids value, skips any other keys and builds the
 * body after the object closes; toJson writes the one key back.
 */
package com.cyrelor.android.modules.network.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GetChunksRequestBodyJsonAdapter(moshi: Moshi) : JsonAdapter<GetChunksRequestBody>() {
    private val options: JsonReader.Options = JsonReader.Options.of("cids")

    /**
     * Types.newParameterizedType builds the java.util.Set<String> type so Moshi supplies a
     * collection adapter; because the result is a Set, duplicate IDs in the JSON array collapse
     * into one.
     */
    private val contentIdsAdapter: JsonAdapter<Set<String>> = moshi.adapter<Set<String>>(Types.newParameterizedType(
            MutableSet::class.java, String::class.java), emptySet(), "contentIds")

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("GetChunksRequestBody").append(')')
    }

    override fun fromJson(reader: JsonReader): GetChunksRequestBody {
        var contentIds: Set<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails here at once through unexpectedNull, while a missing
                // key is only reported after endObject, by missingProperty below.
                0 -> contentIds = contentIdsAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("contentIds", "cids", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GetChunksRequestBody(
                contentIds = contentIds ?: throw Util.missingProperty("contentIds", "cids", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GetChunksRequestBody?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cids")
        contentIdsAdapter.toJson(writer, value.contentIds)
        writer.endObject()
    }
}
