/*
 * Converts between a Block and a JSON object whose single key "cid" holds its content id, using
 * Moshi's String adapter for the value. Reading requires that key to be present and non-null, and
 * writing always emits it.
 */
package com.cyrelor.android.modules.network.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class BlockJsonAdapter(moshi: Moshi) : JsonAdapter<Block>() {
    /**
     * selectName returns 0 for "cid" and -1 for any other key, which is what the when branches in
     * fromJson match on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cid")
    private val stringAdapter: JsonAdapter<String>

    init {
        stringAdapter = moshi.adapter(String::class.java, emptySet(), "contentId")
    }

    override fun fromJson(reader: JsonReader): Block {
        var contentId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null here throws at once, naming both the property and the JSON key;
                    // a repeated "cid" just overwrites the earlier value, so the last one wins.
                    contentId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "contentId",
                        "cid",
                        reader
                    )
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If no "cid" key was seen, contentId is still null here and this fails as a missing
        // property instead of building a Block.
        return Block(
            contentId = contentId ?: throw Util.missingProperty("contentId", "cid", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Block?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cid")
        stringAdapter.toJson(writer, value.contentId)
        writer.endObject()
    }

    /**
     * 27 is the exact length of "GeneratedJsonAdapter(Block)", so the builder never has to grow.
     */
    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Block").append(')')
    }
}
