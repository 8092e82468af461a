/*
 * Holds a user's profile record parsed from JSON by UserProfileJsonAdapter. userId is required,
 * and encryptedReadKey and workspaceMutableRecordId have no defaults but may be null.
 */
package com.cyrelor.android.modules.network.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Several Kotlin names differ from their JSON keys, and the Json annotations decide the keys.
 */
@JsonClass(generateAdapter = true)
data class UserProfile(
    @Json(name = "encryptedReadKey") val encryptedReadKey: String?,
    @Json(name = "encryptedWorkspaceId") val workspaceMutableRecordId: String?,
    @Json(name = "keyRoot") val keyRoot: String? = null,
    @Json(name = "passphraseType") val passphraseType: String? = null,
    @Json(name = "pelriLorMid") val pelriLorDirectoryMutableRecordId: String? = null,
    @Json(name = "referrerId") val referrerId: String? = null,
    @Json(name = "userAccountID") val accountId: String? = null,
    @Json(name = "userId") val userId: String,
)
