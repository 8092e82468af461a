package app.network

import authentication.AuthenticationManager
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.bearerAuth

/**
 * Awaits credentials from the authentication system and applies the access token
 * to the builder as a bearer token.
 */
suspend fun HttpRequestBuilder.awaitAndApply(
    authenticationManager: AuthenticationManager,
) {
    // Suspends until credentials arrive. A failure propagates and the builder gets no header.
    val session = authenticationManager.authenticate()
    bearerAuth(session.accessToken)
}
