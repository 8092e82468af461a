/*
 * Answers stop with whether the AuthenticationManager says the user is authenticated. The manager
 * is fetched from its suspend factory on each call, and the check runs inside withTrace.
 */
package app.filesystem

import app.logging.api.withTrace
import authentication.AuthenticationManager

public class AuthenticationChecker(
    private val authenticationManager: suspend () -> AuthenticationManager,
) : StopServiceTask {
    override suspend fun stop(): Boolean = withTrace(
        startMessage = "[AUTHENTICATION] Checking if user is authenticated",
        successMessage = "[AUTHENTICATION] Successfully checked if user is authenticated",
        errorMessage = "[AUTHENTICATION] Failed to check if user is authenticated",
    ) {
        authenticationManager().isAuthenticated()
    }
}
