/*
 * Holds the decoded account record, where each @Json name is the wire key and the Kotlin name may
 * differ; for example, "availableStorage" fills availableSpaceAmountInGibiBytes.
 */
package com.cyrelor.android.modules.network.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only accountId is non-null, so it is the one key that must be present; every other field may be
 * absent or null.
 */
@JsonClass(generateAdapter = true)
data class Account(
  @Json(name = "accountId") val accountId: String,
  @Json(name = "additionalQuotas") val additionalQuotas: List<StorageQuota>?,
  @Json(name = "availableStorage") val availableSpaceAmountInGibiBytes: Long?,
  @Json(name = "balanceContributionGBH") val balanceContributionInGigaBytesPerHour: Double?,
  @Json(name = "currentHiveRate") val currentHiveRate: Double?,
  @Json(name = "currentMonthContributionGBH") val currentMonthContributionInGigaBytesPerHour: Double?,
  @Json(name = "lifeTimeContributionGBH") val lifeTimeContributionInGigaBytesPerHour: Double?,
  @Json(name = "offsetPercentage") val offsetPercentage: Double?,
  @Json(name = "referralId") val referralId: String?,
  @Json(name = "subscriptions") val subscriptions: List<Subscription>?,
  @Json(name = "usedStorage") val usedSpaceAmountInBytes: Long?,
) {
  /**
   * Every quota field is nullable, so an empty object still decodes.
   */
  @JsonClass(generateAdapter = true)
  data class StorageQuota(
    @Json(name = "amountInGB") val amountInGibiBytes: Long?,
    @Json(name = "storageQuotaID") val storageQuotaID: String?,
    @Json(name = "validUntil") val validUntil: Long?,
  )
}
