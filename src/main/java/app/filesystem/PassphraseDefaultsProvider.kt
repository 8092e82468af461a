/*
 * Implements an observe-state task that returns the current user's key root when the profile's
 * passphrase type is not the user kind, and null otherwise. It gets the user id from the
 * authentication manager and passes it to the remote user request. It then maps the operation
 * result, and any non-success result also yields null. Start, end and error trace messages wrap
 * the work.
 */
package app.filesystem

import authentication.AuthenticationManager
import app.account.UserRemoteApi
import auth.model.KeyType
import app.logging.api.withTrace
import app.result.OperationResult
import com.cyrelor.android.modules.logger.di.Log
import com.cyrelor.android.modules.network.domain.model.UserProfile

/**
 * Gets the defaulted passphrase for the current user.
 */
class PassphraseDefaultsProvider(
    private val authenticationManager: suspend () -> AuthenticationManager,
    private val userRemoteDataSource: suspend () -> UserRemoteApi,
) : ObserveStateTask {
    /**
     * A null result covers both a user-defined passphrase and a failed request, so callers cannot
     * tell these apart from the value alone.
     */
    override suspend fun observe(): String? =
        withTrace(
            traceStartMessage = "[ACCOUNT] Getting defaulted passphrase for current user...",
            traceEndMessage = "[ACCOUNT] Successfully retrieved defaulted passphrase for current user.",
            traceErrorMessage = "[ACCOUNT] Failed to retrieve defaulted passphrase for current user.",
        ) {
            // The user id is fetched before the profile request and passed into it.
            val token = authenticationManager().getUserId()
            // The success value is cast to UserProfile in both branches, and a value of another
            // type makes the cast throw.
            return@withTrace when (val result = userRemoteDataSource().getUser(token)) {
                is OperationResult.Success ->
                    when ((result.value as UserProfile).passphraseType) {
                        // Only an exact match with the user key type's value counts as
                        // user-defined; any other type returns keyRoot.
                        KeyType.USER.value -> {
                            Log.v("[ACCOUNT] User has a user-defined passphrase, no defaulted passphrase available.")
                            null
                        }
                        else -> (result.value as UserProfile).keyRoot
                    }
                else -> null
            }
        }
}
