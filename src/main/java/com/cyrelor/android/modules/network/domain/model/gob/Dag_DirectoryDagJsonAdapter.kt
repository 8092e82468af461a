/*
 * Converts DirectoryDag to and from a JSON object keyed Content, Version, Name and VolumeMid.
 * Reading makes a single pass that stores each known key in a nullable local and skips unknown
 * keys. The object is built only after the closing brace, which is when missing required keys can
 * be reported. Writing emits all four keys in a fixed order.
 */
package com.cyrelor.android.modules.network.domain.model.gob

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused")
internal class Dag_DirectoryDagJsonAdapter(moshi: Moshi) :
    JsonAdapter<Dag.DirectoryDag>() {
  /**
   * The position of each name here is the index selectName returns, so the when branches below
   * must follow this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Content", "Version",
      "Name", "VolumeMid")

  private val childrenAdapter: JsonAdapter<List<MidDescription>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      MidDescription::class.java), emptySet(), "children")

  private val versionAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "version")

  /**
   * Name and VolumeMid share this adapter, since both are plain strings.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  @Suppress("UNCHECKED_CAST", "DEPRECATION")
  override fun fromJson(reader: JsonReader): Dag.DirectoryDag {
    reader.beginObject()
    var children: List<MidDescription>? = null
    var version: Int? = null
    var name: String? = null
    var volumeMid: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // Content may be JSON null and is kept as null rather than rejected; a repeated key
          // overwrites the earlier value.
          children = childrenAdapter.fromJson(reader)
        }
        1 -> {
          version = versionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
              "Version", reader)
        }
        2 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "Name",
              reader)
        }
        3 -> {
          volumeMid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("volumeMid",
              "VolumeMid", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"Version":3,"Name":"docs","Extra":1} skips Extra and then throws here because
    // VolumeMid never arrived.
    return Dag.DirectoryDag(
        version = version ?: throw Util.missingProperty("version", "Version", reader),
        name = name ?: throw Util.missingProperty("name", "Name", reader),
        volumeMid = volumeMid ?: throw Util.missingProperty("volumeMid", "VolumeMid", reader),
        children = children
    )
  }

  override fun toJson(writer: JsonWriter, value: Dag.DirectoryDag?) {
    // A null value is refused outright; callers that want null output must wrap the adapter with
    // nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Content")
    childrenAdapter.toJson(writer, value.children)
    writer.name("Version")
    versionAdapter.toJson(writer, value.version)
    writer.name("Name")
    stringAdapter.toJson(writer, value.name)
    writer.name("VolumeMid")
    stringAdapter.toJson(writer, value.volumeMid)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(Dag.DirectoryDag)"
}
