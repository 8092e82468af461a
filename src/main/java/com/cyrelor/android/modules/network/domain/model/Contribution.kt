/*
 * Declares the shape of a contribution record, mapping each Kotlin property to a differently named
 * JSON key; every property is non-null, so its adapter rejects absent or null keys.
 */
package com.cyrelor.android.modules.network.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Contribution(
    @Json(name = "owningAccountId")
    val accountId: String,
    @Json(name = "availableContributionGBH")
    val contributionInGigaBytes: Double,
    @Json(name = "periodEnd")
    val endTimestampEpochSeconds: Long,
    @Json(name = "machineID")
    val machineId: String,
    @Json(name = "nodeID")
    val nodeId: String,
    @Json(name = "timeStamp")
    val sendTimestampEpochSeconds: Long,
    @Json(name = "periodStart")
    val startTimestampEpochSeconds: Long
)
