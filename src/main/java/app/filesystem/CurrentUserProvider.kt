/*
 * Resolves the current User in two steps: the user id comes from the AuthenticationManager, then
 * that id is looked up in the RemoteProfileStore. Both come from suspend factories.
 */
package app.filesystem

import app.account2.RemoteProfileStore
import app.filesystem3.User
import app.logging.api.withTrace
import authentication.AuthenticationManager

public class CurrentUserProvider(
    private val authenticationManager: suspend () -> AuthenticationManager,
    private val userRepository: suspend () -> RemoteProfileStore,
) : RefreshTokenTask {
    override suspend fun refresh(): User = withTrace(
        startMessage = "[ACCOUNT] Getting current user...",
        successMessage = "[ACCOUNT] Successfully retrieved current user.",
        errorMessage = "[ACCOUNT] Failed to retrieve current user.",
    ) {
        val userId = authenticationManager().getUserId()
        val user = userRepository().findUser(userId)
        // A missing user throws IllegalStateException with this message instead of returning null.
        return@withTrace checkNotNull(user) { "Cannot find current user." }
    }
}
