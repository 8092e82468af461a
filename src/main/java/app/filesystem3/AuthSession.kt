package app.filesystem3

import java.time.OffsetDateTime

/**
 * The stored sign-in: tokens, the provider that issued them and when the access token expires.
 */
data class AuthSession(
    val accessToken: String,
    val provider: AuthProvider,
    val expiration: OffsetDateTime,
    val refreshToken: String,
    val tokenType: String,
    val idToken: String,
) {
    enum class AuthProvider {
        ZITADEL,
    }
}
