/*
 * Maps TrashDag to and from a JSON object with only Content and Version, the smallest of these
 * adapters. Content holds trash items and may be null or absent. Version must be present and not
 * null, and unknown keys are skipped.
 */
package com.cyrelor.android.modules.network.domain.model.gob

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused")
internal class Dag_TrashDagJsonAdapter(moshi: Moshi) :
    JsonAdapter<Dag.TrashDag>() {
  /**
   * Index 0 is Content and index 1 is Version, matching the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Content", "Version")

  private val childrenAdapter: JsonAdapter<List<MidDescription.TrashItem>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MidDescription.TrashItem::class.java),
       emptySet(), "children")
  private val versionAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "version")

  @Suppress("UNCHECKED_CAST", "DEPRECATION")
  override fun fromJson(reader: JsonReader): Dag.TrashDag {
    reader.beginObject()
    var children: List<MidDescription.TrashItem>? = null
    var version: Int? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // Each element is decoded by whatever adapter Moshi holds for the trash item type.
          children = childrenAdapter.fromJson(reader)
        }
        1 -> {
          version = versionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
              "Version", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"Content":null,"Version":2} yields a TrashDag with null children and version
    // 2, while {"Content":[]} throws here because Version is missing.
    return Dag.TrashDag(
        version = version ?: throw Util.missingProperty("version", "Version", reader),
        children = children
    )
  }

  override fun toJson(writer: JsonWriter, value: Dag.TrashDag?) {
    // Nulls are rejected here, as in the sibling adapters.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Content")
    childrenAdapter.toJson(writer, value.children)
    writer.name("Version")
    versionAdapter.toJson(writer, value.version)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(Dag.TrashDag)"
}
