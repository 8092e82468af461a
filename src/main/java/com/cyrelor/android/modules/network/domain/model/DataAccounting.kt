/*
 * Holds storage accounting data for an account under JSON keys that differ from the property
 * names; every property is nullable, so any key may be absent or null.
 */
package com.cyrelor.android.modules.network.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DataAccounting(
    @Json(name = "accountSFSID")
    val accountSelfCertifiedFileServiceId: String?,
    @Json(name = "id")
    val id: String?,
    @Json(name = "owningAccountId")
    val owningAccountId: String?,
    @Json(name = "storageSize")
    val usedSpaceAmountInBytes: Long?,
    @Json(name = "timeStamp")
    val timestampEpochSeconds: Long?
)
