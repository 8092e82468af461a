package app.filesystem

import app.account2.RemoteProfileStore
import authentication.AuthenticationManager
import app.logging.api.withTrace
import app.result.unwrap

class UserProfileRepositoryImpl(
    private val authenticationManager: suspend () -> AuthenticationManager,
    private val userRepository: suspend () -> RemoteProfileStore,
) : WakeTask {
    override suspend fun wake() = withTrace(
        "[ACCOUNT] Getting user profile",
        "[ACCOUNT] Successfully retrieved user profile",
        "[ACCOUNT] Failed to retrieve user profile",
    ) {
        // The user id is read first because it is the key for the profile lookup. unwrap then yields
        // the profile itself.
        val userId = authenticationManager.invoke().getUserId()
        userRepository.invoke().getUser(userId).unwrap()
    }
}
