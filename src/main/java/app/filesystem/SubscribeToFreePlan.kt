package app.filesystem

import app.account.PaymentRemoteDataSource
import app.account2.RemoteCleaner
import app.logging.api.withTrace
import app.storage.UserSession
import authentication.AuthenticationManager
import com.cyrelor.android.modules.logger.di.Log
import com.cyrelor.android.modules.network.domain.model.Subscription

/**
 * Subscribes the current user to the free plan only when their account has no subscription yet.
 * Each dependency is a suspend provider, obtained at the point of use.
 */
internal class SubscribeToFreePlan(
    private val accountingRepository: suspend () -> RemoteCleaner,
    private val authenticationManager: suspend () -> AuthenticationManager,
    private val getFreePlanUseCase: suspend () -> CheckTask,
    private val paymentRemoteDataSource: suspend () -> PaymentRemoteDataSource,
    private val userLocalDataSource: suspend () -> UserSession
) : CancelTask {

    override suspend fun cancel() = withTrace(
        logIntent = "[ACCOUNT] Subscribing user to free plan",
        logSuccess = "[ACCOUNT] User subscribed to free plan successfully",
        logFailure = "[ACCOUNT] Failed to subscribe user to free plan"
    ) {
        val userId = authenticationManager().getUserId()

        // 1. Fetch the user's account
        val account = accountingRepository().getAccounting(refresh = false)

        // 1a. If the user's account is not found, fail the subscription operation
        val nonNullAccount = checkNotNull(account) {
            "Cannot retrieve the current user account."
        }

        // 2. Check if the user already has a subscription
        if (nonNullAccount.hasSubscriptions) {
            // If the user already has a subscription, terminate the operation
            Log.d("[ACCOUNT] Aborting subscription to free plan because the user already has a plan.")
            // An existing plan ends the operation without an error, and nothing is fetched or
            // saved.
            return@withTrace
        }

        // 3. Fetch the free plan
        val plan = getFreePlanUseCase().check()

        // 4. Subscribe the user to the free plan
        Log.v("[ACCOUNT] Subscribing account ${nonNullAccount.remoteId} to free plan ${plan.planId}.")
        // The email may be null when no local user record exists. The subscription is still saved,
        // with a null email address.
        val email = userLocalDataSource().findUser(userId = userId)?.email
        val subscription = Subscription(
            accountId = nonNullAccount.remoteId,
            emailAddress = email,
            planId = plan.planId,
            provider = plan.provider
        )
        // The plan id and provider both come from the fetched free plan.
        paymentRemoteDataSource().createSubscription(
            subscription = subscription
        )

        Log.v("[ACCOUNT] User $userId subscribed to free plan ${plan.planId} successfully.")
    }
}
