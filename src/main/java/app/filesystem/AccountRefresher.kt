/*
 * Refreshes the current user's account by getting a RemoteCleaner from the supplied factory and
 * calling refreshAccount inside withTrace.
 */
package app.filesystem

import app.account2.RemoteCleaner
import app.logging.api.withTrace

class AccountRefresher(
  private val accountRepository: suspend () -> RemoteCleaner,
) : ConnectTask {
  override suspend fun connect() =
    withTrace("[ACCOUNT] Refreshing account for current user.",
      "[ACCOUNT] Successfully refreshed account for current user.",
      "[ACCOUNT] Failed to refresh account for current user.") {
      accountRepository().refreshAccount()
    }
}
