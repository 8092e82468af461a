/*
 * Converts a Dag.WorkspaceDag to and from a JSON object with the keys Volumes, Version and Trash,
 * using Moshi. The constructor fetches one delegate adapter per property from the given Moshi
 * instance. fromJson passes each recognised key to its delegate, keeps the results in local
 * variables and builds the object only after the closing brace; toJson writes all three keys in a
 * fixed order. Volumes may be null or absent, but Version and Trash must both be present and
 * non-null.
 */
package com.cyrelor.android.modules.network.domain.model.gob

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class Dag_WorkspaceDagJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Dag.WorkspaceDag>() {
    /**
     * selectName below returns each name's position here: Volumes is 0, Version is 1 and Trash is
     * 2. Reordering these names means changing the when branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Volumes",
        "Version", "Trash")

    /**
     * The list type is nullable, so a JSON null or a missing Volumes key leaves children null
     * instead of failing.
     */
    private val childrenAdapter: JsonAdapter<List<MidDescription.VolumeMidDescription>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                MidDescription.VolumeMidDescription::class.java),
                emptySet(), "children")

    private val versionAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "version")

    private val trashAdapter: JsonAdapter<MidDescription.Trash> =
            moshi.adapter(MidDescription.Trash::class.java,
                emptySet(), "trash")

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("Dag.WorkspaceDag")
        append(')')
    }

    override fun fromJson(reader: JsonReader): Dag.WorkspaceDag {
        var children: List<MidDescription.VolumeMidDescription>? = null
        var version: Int? = null
        var trash: MidDescription.Trash? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> children = this.childrenAdapter.fromJson(reader)
                1 -> version =
                        this.versionAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("version", "Version", reader)
                2 -> trash =
                    this.trashAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("trash", "Trash", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required fields are checked only after endObject, so a missing Version or Trash raises a
        // missing-property error once the whole object has been read. A key that appears twice
        // keeps its last value.
        return Dag.WorkspaceDag(
            children = children,
            version = version ?: throw Util.missingProperty("version", "Version", reader),
            trash = trash ?: throw Util.missingProperty("trash", "Trash", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Dag.WorkspaceDag?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Volumes")
        this.childrenAdapter.toJson(writer, value.children)
        writer.name("Version")
        this.versionAdapter.toJson(writer, value.version)
        writer.name("Trash")
        this.trashAdapter.toJson(writer, value.trash)
        writer.endObject()
    }

}
