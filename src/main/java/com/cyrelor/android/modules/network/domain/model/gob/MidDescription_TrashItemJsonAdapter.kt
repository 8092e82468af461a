/*
 * Maps MidDescription.TrashItem to and from a JSON object with eight keys. These are the four that
 * the other variants share plus OriginalParentMid, TrashDate, Type and OriginalVolumeMid. Three
 * shared adapters cover all eight keys: strings for five, longs for two and an int for one.
 * fromJson fills nullable locals in whatever order the keys come, throws as soon as it meets a
 * JSON null, and checks that every key was present only after the object closes. toJson writes all
 * eight keys in the order they are listed in options.
 */
package com.cyrelor.android.modules.network.domain.model.gob

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class MidDescription_TrashItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MidDescription.TrashItem>() {
    /**
     * Indices 4 to 7 belong to the trash-only keys, and the branches numbered 4 to 7 below depend
     * on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Mid", "Name", "Size",
        "Version", "OriginalParentMid", "TrashDate", "Type", "OriginalVolumeMid")

    /**
     * A single String adapter reads and writes Mid, Name, OriginalParentMid, Type and
     * OriginalVolumeMid.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "remoteId")

    /**
     * Shared by Size and TrashDate, so both must be JSON numbers that can be read as a long.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
        "sizeInBytes")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "version")

    public override fun fromJson(reader: JsonReader): MidDescription.TrashItem {
        var remoteId: String? = null
        var name: String? = null
        var sizeInBytes: Long? = null
        var version: Int? = null
        // The JSON keys map onto differently named properties: OriginalParentMid becomes
        // parentMutableRecordId, and OriginalVolumeMid becomes volumeMutableRecordId.
        var parentMutableRecordId: String? = null
        var trashDate: Long? = null
        var type: String? = null
        var volumeMutableRecordId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName matches the key against options and returns its index, or -1 when the key
            // is not one of the eight; for a repeated key, the last value wins.
            when (reader.selectName(options)) {
                0 -> {
                    remoteId = stringAdapter.fromJson(reader)
                    if (remoteId == null) {
                        throw Util.unexpectedNull("remoteId", "Mid", reader)
                    }
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "Name", reader)
                    }
                }
                2 -> {
                    sizeInBytes = longAdapter.fromJson(reader)
                    if (sizeInBytes == null) {
                        throw Util.unexpectedNull("sizeInBytes", "Size", reader)
                    }
                }
                3 -> {
                    version = intAdapter.fromJson(reader)
                    if (version == null) {
                        throw Util.unexpectedNull("version", "Version", reader)
                    }
                }
                4 -> {
                    parentMutableRecordId = stringAdapter.fromJson(reader)
                    if (parentMutableRecordId == null) {
                        throw Util.unexpectedNull("parentMutableRecordId", "OriginalParentMid", reader)
                    }
                }
                5 -> {
                    // The value is kept as the raw long from the JSON; nothing here converts or
                    // checks its unit.
                    trashDate = longAdapter.fromJson(reader)
                    if (trashDate == null) {
                        throw Util.unexpectedNull("trashDate", "TrashDate", reader)
                    }
                }
                6 -> {
                    // Type stays a plain string, and any string value is accepted without being
                    // checked against a fixed set.
                    type = stringAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "Type", reader)
                    }
                }
                7 -> {
                    volumeMutableRecordId = stringAdapter.fromJson(reader)
                    if (volumeMutableRecordId == null) {
                        throw Util.unexpectedNull("volumeMutableRecordId", "OriginalVolumeMid", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // An unknown key costs two reads, its name and then its whole value, so nested
                    // objects under an unknown key are skipped completely.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The arguments are evaluated in order, so the first missing key in parameter order is the
        // one reported: if both Mid and TrashDate are absent, the error names remoteId and Mid.
        return MidDescription.TrashItem(
            remoteId = remoteId ?: throw Util.missingProperty("remoteId", "Mid", reader),
            name = name ?: throw Util.missingProperty("name", "Name", reader),
            sizeInBytes = sizeInBytes ?: throw Util.missingProperty("sizeInBytes", "Size", reader),
            version = version ?: throw Util.missingProperty("version", "Version", reader),
            parentMutableRecordId = parentMutableRecordId
                ?: throw Util.missingProperty("parentMutableRecordId", "OriginalParentMid", reader),
            trashDate = trashDate ?: throw Util.missingProperty("trashDate", "TrashDate", reader),
            type = type ?: throw Util.missingProperty("type", "Type", reader),
            volumeMutableRecordId = volumeMutableRecordId
                ?: throw Util.missingProperty("volumeMutableRecordId", "OriginalVolumeMid", reader))
    }

    public override fun toJson(writer: JsonWriter, value_: MidDescription.TrashItem?) {
        writeTrashItem(writer, value_)
    }

    public fun writeTrashItem(writer: JsonWriter, value_: MidDescription.TrashItem?) {
        // Only a non-null item can be written; callers that hold a nullable item use nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The eight keys are written in the order given in options, while reading accepts any
        // order, so a round trip may reorder the keys of the input.
        writer.beginObject()
        writer.name("Mid")
        stringAdapter.toJson(writer, value_.remoteId)
        writer.name("Name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("Size")
        longAdapter.toJson(writer, value_.sizeInBytes)
        writer.name("Version")
        intAdapter.toJson(writer, value_.version)
        writer.name("OriginalParentMid")
        stringAdapter.toJson(writer, value_.parentMutableRecordId)
        writer.name("TrashDate")
        longAdapter.toJson(writer, value_.trashDate)
        writer.name("Type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("OriginalVolumeMid")
        stringAdapter.toJson(writer, value_.volumeMutableRecordId)
        writer.endObject()
    }

    /**
     * 46 is 21 for the prefix, 24 for the type name and 1 for the closing parenthesis.
     */
    public override fun toString(): String = buildString(46) {
            append("GeneratedJsonAdapter(").append("MidDescription.TrashItem").append(')')
    }
}
