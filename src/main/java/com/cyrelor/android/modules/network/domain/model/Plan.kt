/*
 * Carries one plan record as decoded from JSON, each property bound to the key in its @Json
 * annotation. planId is the only field that must be present and non-null; every other field
 * becomes null when its key is absent or null.
 */
package com.cyrelor.android.modules.network.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Plan(@Json(name = "bestValue") val bestValue: Boolean?,
           @Json(name = "capacity") val capacityInGibiBytes: Long?,   // in GiB
           @Json(name = "label") val label: String?,
           @Json(name = "minimumPayment") val minimumPayment: Long?,
           @Json(name = "minimumContribution") val minimumContributionInBytes: Long?, // in B
           @Json(name = "name") val name: String?,
           @Json(name = "planClass") val planClass: String?,
           @Json(name = "planID") val planId: String,
           @Json(name = "price") val price: Long?,
           @Json(name = "provider") val provider: String?,
           @Json(name = "visible") val visible: Boolean?
)
