/*
 * Reads the signed-in user's id from the authentication manager, fetches that user's profile
 * through the remote data source, and makes the traced block yield whether the profile has a
 * referrer id. The block's value is a nullable Boolean.
 */
package app.filesystem

import app.account.UserRemoteApi
import app.result.OperationResult
import app.logging.api.withTrace
import authentication.AuthenticationManager
import com.cyrelor.android.modules.network.domain.model.UserProfile

class ReferralChecker(
    private val authenticationManager: suspend () -> AuthenticationManager,
    private val userRemoteDataSource: suspend () -> UserRemoteApi,
) : ClearTask {
    override suspend fun clear() =
        withTrace(
            "[REFERRAL] Checking if user has referrer",
            "[REFERRAL] Successfully checked if user has referrer",
            "[REFERRAL] Failed to check if user has referrer",
        ) {
            val authenticationManager = authenticationManager()
            val userId = authenticationManager.getUserId()

            val result = userRemoteDataSource()
                .getUser(
                    userId = userId
                )

            // Any result other than a success, such as a failed request, yields null rather than
            // false.
            if (result is OperationResult.Success<UserProfile>) {
                result.value.referrerId != null
            } else {
                null
            }

        }
}
