/*
 * Describes a device by its id, its effective contribution size and a nested settings object.
 */
package com.cyrelor.android.modules.network.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Device(
    @Json(name = "deviceId")
    val deviceId: String,
    @Json(name = "effectiveContributionSize")
    val effectiveContributionSizeInBytes: Long,
    @Json(name = "settings")
    val settings: Contribution
) {
    /**
     * This nested Contribution is a separate type from the top-level Contribution; here the
     * gigabyte figure is a String and all four fields are nullable.
     */
    @JsonClass(generateAdapter = true)
    data class Contribution(
        @Json(name = "ContributionGB")
        val contributionInGigaBytes: String?,
        @Json(name = "device_name")
        val deviceName: String?,
        @Json(name = "operating_system")
        val operatingSystem: String?,
        @Json(name = "timestamp")
        val timestamp: Long?
    )
}
