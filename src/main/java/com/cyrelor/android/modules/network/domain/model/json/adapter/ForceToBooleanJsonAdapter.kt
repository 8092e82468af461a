/*
 * Moshi adapter pair for booleans marked with the ForceToBoolean qualifier: reading accepts either
 * a JSON boolean or a string, and writing emits the boolean unchanged.
 */
package com.cyrelor.android.modules.network.domain.model.json.adapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.ToJson

class ForceToBooleanJsonAdapter {

    @FromJson
    @ForceToBoolean
    fun fromJson(reader: JsonReader): Boolean {
        return when (reader.peek()) {
            JsonReader.Token.BOOLEAN -> {
                reader.nextBoolean()
            }

            JsonReader.Token.STRING -> {
                // Only "true" in any letter case yields true; strings like "1" or "yes" yield
                // false.
                reader.nextString().toBoolean()
            }

            else -> {
                throw IllegalArgumentException("Cannot convert value to Boolean, as it's neither a Boolean nor a String.")
            }
        }
    }

    @ToJson
    fun toJson(
        @ForceToBoolean value: Boolean,
    ): Boolean {
        return value
    }
}
