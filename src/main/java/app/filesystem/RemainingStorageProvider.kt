/*
 * Implements PulseTask by fetching the account from the RemoteCleaner with refresh = true and
 * returning its remaining storage in bytes.
 */
package app.filesystem

import app.account2.RemoteCleaner
import app.logging.api.withTrace

class RemainingStorageProvider(
    private val accountingRepository: suspend () -> RemoteCleaner
) : PulseTask {

    override suspend fun pulse(): Long = withTrace(
        start = "[STORAGE] Getting remaining space",
        success = "[STORAGE] Successfully retrieved remaining space",
        failure = "[STORAGE] Failed to retrieve remaining space"
    ) {
        val account = accountingRepository().getAccounting(refresh = true)
        account?.let {
            // Remaining space is available minus used, for example 10_000 − 2_500 = 7_500; no
            // lower bound is applied to the difference.
            it.availableSpaceAmountInBytes - it.usedSpaceAmountInBytes
        } ?: throw IllegalArgumentException("Cannot retrieve the current user account.")
    }
}
