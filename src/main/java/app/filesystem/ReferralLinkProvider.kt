/*
 * Implements RetryTask by fetching the account from the RemoteCleaner with refresh = true and
 * turning its referralId into a referral URL, which is returned as a String.
 */
package app.filesystem

import app.account2.RemoteCleaner
import app.logging.api.withTrace

class ReferralLinkProvider(
    private val accountingRepository: suspend () -> RemoteCleaner
) : RetryTask {

    override suspend fun retry(): String = withTrace(
        start = "[REFERRAL] Getting referral link",
        success = "[REFERRAL] Successfully retrieved referral link",
        failure = "[REFERRAL] Failed to retrieve referral link"
    ) {
        val account = accountingRepository().getAccounting(refresh = true)
        // A null account and an account with a null referralId both lead to the same
        // IllegalArgumentException, so the message also covers a missing referral id.
        account?.referralId?.let { referralId ->
            "https://www.referrals.example/referral?referral_code=$referralId"
        } ?: throw IllegalArgumentException("Cannot retrieve the current user account.")
    }
}
