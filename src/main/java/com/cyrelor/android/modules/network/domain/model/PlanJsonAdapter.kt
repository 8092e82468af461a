/*
 * Converts Plan objects to and from JSON objects by hand with Moshi's streaming reader and writer.
 * fromJson collects each recognised key into a local variable, using options to map names to
 * branch numbers, and builds the Plan only after the closing brace, so key order in the input does
 * not matter. toJson writes all eleven keys in a fixed order through the per-type adapters this
 * class obtained from the Moshi instance.
 */
package com.cyrelor.android.modules.network.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

class PlanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Plan>() {
    /**
     * Name order here fixes the indexes selectName returns, so each when branch in fromJson must
     * keep the same position as its key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("bestValue",
        "capacity", "label", "minimumPayment", "minimumContribution", "name", "planClass",
        "planID", "price", "provider", "visible")

    /**
     * Shared by bestValue and visible; the last argument only names a property for Moshi's
     * messages and does not tie the adapter to that property.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "bestValue")

    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "capacityInGibiBytes")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "label")

    /**
     * Kept apart from stringAdapter so that planID is treated as required; a null this adapter
     * returns is turned into an error in fromJson.
     */
    private val planIdAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "planId")

    /**
     * 26 is the exact length of GeneratedJsonAdapter(Plan).
     */
    override fun toString(): String = StringBuilder(26).append("GeneratedJsonAdapter(").append("Plan")
        .append(')').toString()

    override fun fromJson(reader: JsonReader): Plan {
        var bestValue: Boolean? = null
        var capacity: Long? = null
        var label: String? = null
        var minimumPayment: Long? = null
        var minimumContribution: Long? = null
        var name: String? = null
        var planClass: String? = null
        var planId: String? = null
        var price: Long? = null
        var provider: String? = null
        var visible: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> bestValue = booleanAdapter.fromJson(reader)
                1 -> capacity = longAdapter.fromJson(reader)
                2 -> label = stringAdapter.fromJson(reader)
                3 -> minimumPayment = longAdapter.fromJson(reader)
                4 -> minimumContribution = longAdapter.fromJson(reader)
                5 -> name = stringAdapter.fromJson(reader)
                6 -> planClass = stringAdapter.fromJson(reader)
                7 ->  {
                    // An explicit JSON null for planID fails here at once, while a missing planID
                    // only fails after the whole object has been read.
                    planId = planIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("planId", "planID", reader)
                }
                8 -> price = longAdapter.fromJson(reader)
                9 -> provider = stringAdapter.fromJson(reader)
                10 -> visible = booleanAdapter.fromJson(reader)
                -1 -> {
                    // selectName gives -1 for keys not in options; both the name and its value
                    // must be skipped to keep the reader in step.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If a key appears twice, the last value wins; optional fields whose keys never appeared
        // stay null.
        return Plan(bestValue=bestValue, capacityInGibiBytes=capacity, label=label,
            minimumPayment=minimumPayment, minimumContributionInBytes=minimumContribution, name=name,
            planClass=planClass,
            planId=planId ?: throw Util.missingProperty("planId", "planID", reader), price=price,
            provider=provider, visible=visible)
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: Plan?) {
        // Null is refused rather than written, so callers that may hold null must wrap this
        // adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bestValue")
        booleanAdapter.toJson(writer, value.bestValue)
        writer.name("capacity")
        longAdapter.toJson(writer, value.capacityInGibiBytes)
        writer.name("label")
        stringAdapter.toJson(writer, value.label)
        writer.name("minimumPayment")
        longAdapter.toJson(writer, value.minimumPayment)
        writer.name("minimumContribution")
        longAdapter.toJson(writer, value.minimumContributionInBytes)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("planClass")
        stringAdapter.toJson(writer, value.planClass)
        writer.name("planID")
        planIdAdapter.toJson(writer, value.planId)
        writer.name("price")
        longAdapter.toJson(writer, value.price)
        writer.name("provider")
        stringAdapter.toJson(writer, value.provider)
        writer.name("visible")
        booleanAdapter.toJson(writer, value.visible)
        writer.endObject()
    }
}
