package app.filesystem

import authentication.AuthenticationManager
import app.logging.api.withTrace

/**
 * Repository for authentication refresh operations.
 */
class AuthenticationRefreshRepository(
    private val authenticationManager: suspend () -> AuthenticationManager
) : ReconnectTask {

    /**
     * Reconnects the file explorer by refreshing the current user.
     */
    override suspend fun reconnect(): Unit = withTrace(
        trace = "[AUTHENTICATION] Refreshing current user",
        doOnSuccess = "[AUTHENTICATION] Successfully refreshed current user",
        doOnFailure = "[AUTHENTICATION] Failed to refresh current user"
    ) {
        // Reconnecting is done only by refreshing the current user; the manager provider is
        // invoked on every call.
        authenticationManager().refreshCurrentUser()
    }
}
