/*
 * Holds one subscription record decoded from JSON, each property bound to the key in its @Json
 * annotation. accountId and planId have no default and must be supplied. Every other property
 * defaults to null, which lets the adapter leave it out of the constructor call when its key is
 * missing.
 */
package com.cyrelor.android.modules.network.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Subscription(@Json(name = "accountID") val accountId: String,
                        @Json(name = "created") val createdAt: Long? = null,
                        @Json(name = "emailAddress") val emailAddress: String? = null,
                        @Json(name = "planID") val planId: String,
                        @Json(name = "provider") val provider: String? = null,
                        @Json(name = "providerSubscriptionID") val providerSubscriptionID: String? = null,
                        @Json(name = "state") val state: String? = null,
                        @Json(name = "storageQuotaID") val storageQuotaID: String? = null,
                        @Json(name = "subscriptionID") val subscriptionID: String? = null,
                        @Json(name = "updated") val updatedAt: Long? = null,
                        @Json(name = "validFrom") val validFrom: Long? = null,
                        @Json(name = "validUntil") val validUntil: Long? = null
)
