/*
 * Reads and writes FileDag as a JSON object with Chunks, Name and Version, holding each key in a
 * nullable local until the object closes. Chunks may be absent or null and then stays null. Name
 * and Version are required and must not be null, and unknown keys are skipped.
 */
package com.cyrelor.android.modules.network.domain.model.gob

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused")
internal class Dag_FileDagJsonAdapter(moshi: Moshi) :
    JsonAdapter<Dag.FileDag>() {
  /**
   * The indices here are Chunks 0, Name 1 and Version 2, unlike the directory adapter, where
   * Version is 1; the branch numbers below are tied to this list.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Chunks", "Name",
      "Version")

  private val childrenAdapter: JsonAdapter<List<MidDescription.ChunkMidDescription>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      MidDescription.ChunkMidDescription::class.java), emptySet(), "children")

  private val nameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val versionAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "version")

  @Suppress("UNCHECKED_CAST", "DEPRECATION")
  override fun fromJson(reader: JsonReader): Dag.FileDag {
    reader.beginObject()
    var children: List<MidDescription.ChunkMidDescription>? = null
    var name: String? = null
    var version: Int? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          children = childrenAdapter.fromJson(reader)
        }
        1 -> {
          // An explicit JSON null for Name throws at once, whereas a missing Name is only detected
          // after endObject.
          name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "Name", reader)
        }
        2 -> {
          version = versionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
              "Version", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and the value keeps the reader aligned on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Dag.FileDag(
        name = name ?: throw Util.missingProperty("name", "Name", reader),
        version = version ?: throw Util.missingProperty("version", "Version", reader),
        children = children
    )
  }

  override fun toJson(writer: JsonWriter, value: Dag.FileDag?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Chunks")
    // Null chunks are handed to the list adapter as null rather than written as an empty array.
    childrenAdapter.toJson(writer, value.children)
    writer.name("Name")
    nameAdapter.toJson(writer, value.name)
    writer.name("Version")
    versionAdapter.toJson(writer, value.version)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(Dag.FileDag)"
}
