/*
 * Reads and writes a Contribution as a flat JSON object of seven keys, each of them required and
 * non-null. fromJson walks the object once, matching keys by their position in options and holding
 * each value in a nullable local. Only when the object closes does it check that all seven were
 * seen, and then it builds the Contribution. toJson writes the same seven keys in the order
 * options lists them. Three Moshi adapters are shared: one for every String key, one for the
 * Double and one for every Long key.
 */
package com.cyrelor.android.modules.network.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ContributionJsonAdapter(moshi: Moshi) : JsonAdapter<Contribution>() {
    /**
     * This order fixes the indices selectName returns, from 0 for "owningAccountId" to 6 for
     * "periodStart", so the when branches in fromJson must follow the same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "owningAccountId",
        "availableContributionGBH",
        "periodEnd",
        "machineID",
        "nodeID",
        "timeStamp",
        "periodStart",
    )

    /**
     * This one instance serves accountId, machineId and nodeId alike; the property name passed in
     * is just the first of them.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "accountId"
    )

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(
        Double::class.java,
        emptySet(),
        "contributionInGigaBytes"
    )

    /**
     * Shared by the periodEnd, timeStamp and periodStart keys.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java,
        emptySet(),
        "endTimestampEpochSeconds"
    )

    override fun toString(): String {
        // 22 covers "GeneratedJsonAdapter(" and the closing parenthesis, so adding the 12
        // characters of "Contribution" gives 34, the exact length of the result.
        return buildString(22 + "Contribution".length) {
            append("GeneratedJsonAdapter(")
            append("Contribution")
            append(')')
        }
    }

    override fun fromJson(reader: JsonReader): Contribution {
        // Each local stays null until its key is read, which is how a missing key is detected
        // after the loop.
        var accountIdString: String? = null
        var contributionInGigaBytes: Double? = null
        var endTimestampEpochSeconds: Long? = null
        var machineId: String? = null
        var nodeId: String? = null
        var sendTimestampEpochSeconds: Long? = null
        var startTimestampEpochSeconds: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for a required key fails here rather than later, with the
                    // property and JSON names in the message; a duplicated key simply overwrites
                    // the earlier value.
                    accountIdString = (stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("accountId", "owningAccountId", reader))
                }
                1 -> {
                    contributionInGigaBytes = (doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "contributionInGigaBytes",
                            "availableContributionGBH",
                            reader
                        ))
                }
                2 -> {
                    endTimestampEpochSeconds = (longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "endTimestampEpochSeconds",
                            "periodEnd",
                            reader
                        ))
                }
                3 -> {
                    machineId = (stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("machineId", "machineID", reader))
                }
                4 -> {
                    nodeId =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nodeId", "nodeID", reader)
                }
                5 -> {
                    sendTimestampEpochSeconds = (longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "sendTimestampEpochSeconds",
                            "timeStamp",
                            reader
                        ))
                }
                6 -> {
                    startTimestampEpochSeconds = (longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "startTimestampEpochSeconds",
                            "periodStart", reader
                        ))
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName only drops the key, so without skipValue the reader would still sit
                    // on the unread value when hasNext and selectName run again.
                    reader.skipValue()
                }
            }
        }
        // endObject consumes the closing brace, so a caller reading an enclosing array or object
        // carries on from the next element.
        reader.endObject()
        // Absent keys are checked in argument order, so only the first missing one, counting from
        // accountId, is named in the thrown exception.
        return Contribution(
            accountId = accountIdString
                ?: throw Util.missingProperty("accountId", "owningAccountId", reader),
            contributionInGigaBytes = contributionInGigaBytes
                ?: throw Util.missingProperty(
                    "contributionInGigaBytes",
                    "availableContributionGBH",
                    reader
                ),
            endTimestampEpochSeconds = endTimestampEpochSeconds
                ?: throw Util.missingProperty(
                    "endTimestampEpochSeconds",
                    "periodEnd",
                    reader
                ),
            machineId = machineId ?: throw Util.missingProperty(
                "machineId", "machineID",
                reader
            ),
            nodeId = nodeId ?: throw Util.missingProperty(
                "nodeId", "nodeID",
                reader
            ),
            sendTimestampEpochSeconds = sendTimestampEpochSeconds
                ?: throw Util.missingProperty(
                    "sendTimestampEpochSeconds",
                    "timeStamp",
                    reader
                ),
            startTimestampEpochSeconds = startTimestampEpochSeconds
                ?: throw Util.missingProperty(
                    "startTimestampEpochSeconds",
                    "periodStart",
                    reader
                )
        )
    }

    override fun toJson(writer: JsonWriter, value: Contribution?) {
        if (value == null) {
            // Writing null is refused here; a caller that needs null output wraps this adapter
            // with nullSafe, which handles null before this method is reached.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys go out in the same order as options, so output read back by fromJson maps each key
        // to the same property.
        writer.beginObject()
        writer.name("owningAccountId")
        stringAdapter.toJson(writer, value.accountId)
        writer.name("availableContributionGBH")
        doubleAdapter.toJson(writer, value.contributionInGigaBytes)
        writer.name("periodEnd")
        longAdapter.toJson(writer, value.endTimestampEpochSeconds)
        writer.name("machineID")
        stringAdapter.toJson(writer, value.machineId)
        writer.name("nodeID")
        stringAdapter.toJson(writer, value.nodeId)
        writer.name("timeStamp")
        longAdapter.toJson(writer, value.sendTimestampEpochSeconds)
        writer.name("periodStart")
        longAdapter.toJson(writer, value.startTimestampEpochSeconds)
        writer.endObject()
    }
}
