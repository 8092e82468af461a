/*
 * Holds one sign-in's tokens and expiry; refresh token and scope may be null.
 */
package auth.model

import java.util.Date

data class Authentication(
    val accessToken: String,
    val expirationDate: Date,
    val idToken: String,
    val refreshToken: String?,
    val scope: String?,
    val tokenType: String,
)
