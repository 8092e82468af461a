/*
 * Implements ReloadTask so that each reload deletes the current account through the RemoteCleaner
 * returned by the injected suspend factory, running the call inside withTrace.
 */
package app.filesystem

import app.account2.RemoteCleaner
import app.logging.api.withTrace

class AccountDeleter(
    private val accountingRepository: suspend () -> RemoteCleaner
) : ReloadTask {

    override suspend fun reload() = withTrace(
        start = "[ACCOUNT] Deleting account...",
        success = "[ACCOUNT] Account deletion completed.",
        failure = "[ACCOUNT] Account deletion failed."
    ) {
        accountingRepository().deleteAccount()
    }
}
