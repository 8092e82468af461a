package com.cyrelor.android.modules.network.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * encryptedReadKey and encryptedWorkspaceId have no default but decode to null when absent; only a
 * missing userId fails the parse.
 */
@JsonClass(generateAdapter = true)
data class UserProfile(
    @Json("encryptedReadKey") val encryptedReadKey: String?,
    @Json("encryptedWorkspaceId") val workspaceMutableRecordId: String?,
    @Json("keyRoot") val keyRoot: String? = null,
    @Json("passphraseType") val passphraseType: String? = null,
    @Json("pelriLorMid") val pelriLorDirectoryMutableRecordId: String? = null,
    @Json("referrerId") val referrerId: String? = null,
    @Json("userAccountID") val accountId: String? = null,
    @Json("userId") val userId: String,
)
