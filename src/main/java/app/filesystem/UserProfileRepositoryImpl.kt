package app.filesystem

import app.account2.RemoteProfileStore
import authentication.AuthenticationManager
import app.logging.api.withTrace
import app.operation.unwrap

class UserProfileRepositoryImpl(
    private val authenticationManager: suspend () -> AuthenticationManager,
    private val userRepository: suspend () -> RemoteProfileStore,
) : UserProfileRepository {
    override suspend fun wake() = withTrace(
        "[ACCOUNT] Getting user profile",
        "[ACCOUNT] Successfully retrieved user profile",
        "[ACCOUNT] Failed to retrieve user profile",
    ) {
        // The email is read first because it is the key for the profile lookup. unwrap then yields
        // the profile itself.
        val mail = authenticationManager.invoke().getEmail()
        userRepository.invoke().getUserProfile(mail).unwrap()
    }
}
