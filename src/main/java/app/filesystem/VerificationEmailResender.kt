/*
 * Asks the profile store to resend the verification email, wrapped in withTrace with start,
 * success and failure messages.
 */
package app.filesystem

import app.account2.RemoteProfileStore
import app.logging.api.withTrace

class VerificationEmailResender(
    private val userRepository: suspend () -> RemoteProfileStore,
) : StartTask {
    override suspend fun start() = withTrace(
        "[AUTHENTICATION] Resending verification email",
        "[AUTHENTICATION] Successfully resent verification email",
        "[AUTHENTICATION] Failed to resend verification email",
    ) {
        userRepository().resendVerificationEmail()
    }
}
