package app.filesystem

import app.account.UserRemoteApi
import app.status.KeyMissingError
import app.logging.api.withTrace
import app.result.OperationResult
import authentication.AuthenticationManager

/**
 * Checks if the remote user profile exists.
 */
internal class RemoteUserExistenceChecker(
    private val authenticationManager: suspend () -> AuthenticationManager,
    private val userRemoteDataSource: suspend () -> UserRemoteApi
) : VerifyTask {

    /**
     * @return true if the profile exists,
     * false if it does not exist,
     * null if the remote data cannot be fetched
     */
    override suspend fun verify(): Boolean? = withTrace(
        logIntent = "[ACCOUNT] Checking if remote user profile exists...",
        logSuccess = "[ACCOUNT]  Completed checking if remote user profile exists.",
        logFailure = "[ACCOUNT] Failed to check if remote user profile exists."
    ) {
        // 1. Fetch the user ID
        val userId = authenticationManager().getUserId()

        // 2. Try getting the user profile
        val profileOperationResult = userRemoteDataSource().getUser(userId = userId)
        // Only KeyMissingError means the profile is absent. Any other failure returns null, so an
        // unreachable backend is not reported as a missing profile.
        when (profileOperationResult) {
            is OperationResult.Failure -> {
                when (profileOperationResult.error) {
                    is KeyMissingError -> {
                        // User profile does not exist
                        false
                    }

                    else -> {
                        // Any other error: the result is unknown
                        null
                    }
                }
            }

            is OperationResult.Success -> {
                // A profile already exists
                true
            }
        }
    }
}
