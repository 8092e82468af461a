/*
 * Holds user identity claims parsed from JSON by UserDataJsonAdapter; every field except userId
 * has a default, so only the "sub" value must be present.
 */
package com.cyrelor.android.modules.network.domain.model

import com.cyrelor.android.modules.network.domain.model.json.adapter.ForceToBoolean
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * isEmailVerified is read through the adapter registered for the ForceToBoolean qualifier, not
 * through the plain Boolean adapter.
 */
@JsonClass(generateAdapter = true)
data class UserData(
    @Json(name = "email") val email: String? = null,
    @ForceToBoolean @Json(name = "email_verified") val isEmailVerified: Boolean = false,
    @Json(name = "family_name") val familyName: String? = null,
    @Json(name = "given_name") val givenName: String? = null,
    @Json(name = "name") val name: String? = null,
    @Json(name = "nickname") val nickname: String? = null,
    @Json(name = "picture") val picture: String? = null,
    @Json(name = "sub") val userId: String,
)
