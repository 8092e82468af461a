/*
 * Reads and writes VolumeDag as a JSON object with Content, Version and Name. Values are gathered
 * into nullable locals during one pass over the keys, and the required Version and Name are
 * checked once the object closes. Writing always emits the three keys in the same order.
 */
package com.cyrelor.android.modules.network.domain.model.gob

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused")
internal class Dag_VolumeDagJsonAdapter(moshi: Moshi) :
    JsonAdapter<Dag.VolumeDag>() {
  /**
   * The indices are Content 0, Version 1 and Name 2, and they drive the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Content", "Version",
      "Name")

  /**
   * Children are typed as the base description, so decoding each element depends on the adapter
   * Moshi has for that sealed type.
   */
  private val childrenAdapter: JsonAdapter<List<MidDescription>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      MidDescription::class.java), emptySet(), "children")

  private val versionAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "version")

  private val nameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")
  @Suppress("UNCHECKED_CAST", "DEPRECATION")
  override fun fromJson(reader: JsonReader): Dag.VolumeDag {
    reader.beginObject()
    var children: List<MidDescription>? = null
    var version: Int? = null
    var name: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          children = childrenAdapter.fromJson(reader)
        }
        1 -> {
          version = versionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
              "Version", reader)
        }
        2 -> {
          name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "Name",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys, such as a VolumeMid copied from a directory, are dropped rather than
          // rejected.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The order of these checks decides which missing key is reported first: Version before Name.
    return Dag.VolumeDag(
        version = version ?: throw Util.missingProperty("version", "Version", reader),
        name = name ?: throw Util.missingProperty("name", "Name", reader),
        children = children
    )
  }

  override fun toJson(writer: JsonWriter, value: Dag.VolumeDag?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Content")
    childrenAdapter.toJson(writer, value.children)
    writer.name("Version")
    versionAdapter.toJson(writer, value.version)
    writer.name("Name")
    nameAdapter.toJson(writer, value.name)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(Dag.VolumeDag)"
}
