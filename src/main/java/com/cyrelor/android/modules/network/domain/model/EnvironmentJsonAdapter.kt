/*
 * Reads and writes Environment as a flat JSON object with eight string keys. fromJson matches
 * names against an option table, stores each value in a nullable local and skips unknown keys. It
 * then builds the result, and any key that was absent stays null. toJson writes every key in the
 * same fixed order, null values included. One shared String adapter is used for every field in
 * both directions.
 */
package com.cyrelor.android.modules.network.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class EnvironmentJsonAdapter(moshi: Moshi) : JsonAdapter<Environment>() {
    /**
     * selectName returns the index of a key in this list, so the order must match branches 0 to 7
     * in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "ANALYTICS_TOKEN",
            "HIVE_HELPER_ROOT_API",
            "HIVE_MUTABLE_PLATFORM_ROOT_API",
            "HIVE_PAYMENT_ROOT_API",
            "HIVE_PLATFORM_ROOT_API",
            "HIVE_USER_PROFILE_ROOT_API",
            "ZITADEL_CLIENT_ID_ANDROID",
            "ZITADEL_DOMAIN",
        )

    /**
     * This single adapter is reused for all eight keys. The name "analyticsToken" only labels
     * lookup errors and does not limit the adapter to that key.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "analyticsToken",
        )

    override fun fromJson(reader: JsonReader): Environment {
        reader.beginObject()

        var analyticsToken: String? = null
        var helperNodeUrl: String? = null
        var mutablePlatformUrl: String? = null
        var paymentUrl: String? = null
        var platformUrl: String? = null
        var userProfileUrl: String? = null
        var zitadelClientId: String? = null
        var zitadelDomain: String? = null

        // A repeated key keeps its last value. For example, two ZITADEL_DOMAIN entries leave
        // zitadelDomain set to the second one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> analyticsToken = stringAdapter.fromJson(reader)
                1 -> helperNodeUrl = stringAdapter.fromJson(reader)
                2 -> mutablePlatformUrl = stringAdapter.fromJson(reader)
                3 -> paymentUrl = stringAdapter.fromJson(reader)
                4 -> platformUrl = stringAdapter.fromJson(reader)
                5 -> userProfileUrl = stringAdapter.fromJson(reader)
                6 -> zitadelClientId = stringAdapter.fromJson(reader)
                7 -> zitadelDomain = stringAdapter.fromJson(reader)
                -1 -> {
                    // Both the name and its value must be skipped, or the reader would then be
                    // positioned on a value when it expects a name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Nothing is validated here: an empty object {} yields an Environment whose eight fields
        // are all null.
        return Environment(
            analyticsToken = analyticsToken,
            helperNodeUrl = helperNodeUrl,
            mutablePlatformUrl = mutablePlatformUrl,
            paymentUrl = paymentUrl,
            platformUrl = platformUrl,
            userProfileUrl = userProfileUrl,
            zitadelClientId = zitadelClientId,
            zitadelDomain = zitadelDomain,
        )
    }

    override fun toJson(writer: JsonWriter, value_: Environment?) {
        // A null top-level value is refused. Callers that need to write null must use the
        // nullSafe() wrapper named in the message.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null properties are still written as explicit JSON nulls, so the output always contains
        // all eight keys.
        writer.beginObject()
        writer.name("ANALYTICS_TOKEN")
        stringAdapter.toJson(writer, value_.analyticsToken)
        writer.name("HIVE_HELPER_ROOT_API")
        stringAdapter.toJson(writer, value_.helperNodeUrl)
        writer.name("HIVE_MUTABLE_PLATFORM_ROOT_API")
        stringAdapter.toJson(writer, value_.mutablePlatformUrl)
        writer.name("HIVE_PAYMENT_ROOT_API")
        stringAdapter.toJson(writer, value_.paymentUrl)
        writer.name("HIVE_PLATFORM_ROOT_API")
        stringAdapter.toJson(writer, value_.platformUrl)
        writer.name("HIVE_USER_PROFILE_ROOT_API")
        stringAdapter.toJson(writer, value_.userProfileUrl)
        writer.name("ZITADEL_CLIENT_ID_ANDROID")
        stringAdapter.toJson(writer, value_.zitadelClientId)
        writer.name("ZITADEL_DOMAIN")
        stringAdapter.toJson(writer, value_.zitadelDomain)
        writer.endObject()
    }

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("Environment").append(')')
    }
}
