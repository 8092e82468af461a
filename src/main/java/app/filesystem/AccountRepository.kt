/*
 * Reads the account through a RemoteCleaner obtained from the suspend factory on every call, with
 * each read wrapped in withTrace and its own messages. fetch may return null, while update passes
 * refresh on to getAccounting.
 */
package app.filesystem

import app.account2.RemoteCleaner
import app.filesystem3.AccountEntity
import app.logging.api.withTrace

public class AccountRepository(
    private val accountRepository: suspend () -> RemoteCleaner,
) : FetchStatusTask {
    override suspend fun fetch(): AccountEntity? = withTrace(
        startMessage = "[ACCOUNT] Getting locally stored account...",
        successMessage = "[ACCOUNT] Successfully retrieved locally stored account.",
        errorMessage = "[ACCOUNT] Failed to retrieve locally stored account.",
    ) {
        accountRepository().fetchLocalAccounting()
    }
    override suspend fun update(refresh: Boolean): AccountEntity = withTrace(
        startMessage = "[ACCOUNT] Getting account (refresh=$refresh)...",
        successMessage = "[ACCOUNT] Successfully retrieved account.",
        errorMessage = "[ACCOUNT] Failed to retrieve account.",
    ) {
        // The !! turns a null from getAccounting into a NullPointerException, so callers get
        // either an AccountEntity or a thrown error.
        return@withTrace accountRepository().getAccounting(refresh)!!
    }
}
