package app.filesystem3

import java.time.OffsetDateTime

/**
 * The signed-in user's tokens as stored on the device, with the provider that issued them.
 */
data class AuthSession(
    val accessToken: String,
    val provider: AuthProvider,
    val expiration: OffsetDateTime,
    val refreshToken: String?,
    val tokenType: String,
    val idToken: String,
) {
    enum class AuthProvider {
        ZITADEL,
    }
}
