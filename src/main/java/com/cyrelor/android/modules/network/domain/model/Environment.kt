/*
 * Holds environment settings decoded from JSON, with each property mapped by @Json to an
 * upper-case key. Every property is nullable, and EnvironmentJsonAdapter handles the conversion.
 */
package com.cyrelor.android.modules.network.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Declares no defaults, so Kotlin callers must pass all eight values, even if they are null.
 */
@JsonClass(generateAdapter = true)
data class Environment(
    @Json(name = "ANALYTICS_TOKEN")
    val analyticsToken: String?,
    @Json(name = "HIVE_HELPER_ROOT_API")
    val helperNodeUrl: String?,
    @Json(name = "HIVE_MUTABLE_PLATFORM_ROOT_API")
    val mutablePlatformUrl: String?,
    @Json(name = "HIVE_PAYMENT_ROOT_API")
    val paymentUrl: String?,
    @Json(name = "HIVE_PLATFORM_ROOT_API")
    val platformUrl: String?,
    @Json(name = "HIVE_USER_PROFILE_ROOT_API")
    val userProfileUrl: String?,
    @Json(name = "ZITADEL_CLIENT_ID_ANDROID")
    val zitadelClientId: String?,
    @Json(name = "ZITADEL_DOMAIN")
    val zitadelDomain: String?
)
