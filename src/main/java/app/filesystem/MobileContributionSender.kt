/*
 * Submits a fixed 0.25 contribution for this mobile device, returning early when there is no local
 * workspace or no account. Otherwise it builds a timestamped Contribution, signs a concatenated
 * string with the cryptography transformer, and sends both to the remote data source. Analytics is
 * tracked only after the submission call returns. Every collaborator is a suspend factory resolved
 * inside restore in this order: workspace check, account, device, cryptography, submitter,
 * analytics.
 */
package app.filesystem

import android.content.Context
import app.account.ContributionSubmitter as ContributionRemoteDataSource
import app.filesystem.DisposeTask as GetMobileDeviceUseCase
import app.account2.RemoteCleaner
import app.crypto.BytesTransformer
import app.event.AnalyticsEventTracker
import app.event.Event
import app.logging.api.withTrace
import com.cyrelor.android.modules.logger.di.Log
import com.cyrelor.android.modules.network.domain.model.Contribution
import time.stamp.IsoDateTime
import java.time.Clock
import java.time.Duration
import java.time.Instant

/**
 * Use case to send a mobile contribution to the API to give 0.25 contribution hour.
 */
class MobileContributionSender(
    private val analytics: suspend () -> AnalyticsEventTracker,
    private val accountingRepository: suspend () -> RemoteCleaner,
    private val checkLocalWorkspaceUseCase: suspend () -> PollTask,
    private val clock: Clock = IsoDateTime.clock(),
    private val contributionRemoteDataSource: suspend () -> ContributionRemoteDataSource,
    private val cryptography: suspend () -> BytesTransformer,
    private val getMobileDeviceUseCase: suspend () -> GetMobileDeviceUseCase
) : RestoreTask {
    override suspend fun restore(context: Context) {
        withTrace(
            start = "[CONTRIBUTION] Sending mobile contribution.",
            success = "[CONTRIBUTION] Successfully sent mobile contribution.",
            failure = "[CONTRIBUTION] Failed to send mobile contribution."
        ) {
            // poll is declared as returning Any, so its result must be cast to Boolean here.
            val localWorkspace = checkLocalWorkspaceUseCase().poll() as Boolean
            if (!localWorkspace) {
                Log.d("[CONTRIBUTION] Cannot send mobile contribution because the user does not have a local workspace.")
                // return@withTrace exits only the traced block, so restore finishes normally
                // without submitting anything.
                return@withTrace
            }

            val account = accountingRepository().getAccounting(false)
            if (account == null) {
                Log.d("[CONTRIBUTION] Cannot retrieve the current user account.")
                return@withTrace
            }

            val mobileDevice = getMobileDeviceUseCase().dispose(context = context)
            val contributedAt = Instant.now(clock).epochSecond
            val contributionHours = 0.25
            // The signed payload joins the device id, account id, timestamp, hours and the device
            // id again, in that order. For example, with ids "d" and "a" and contributedAt 1000,
            // it reads "da10000.25d". Changing the order or any of the values changes the
            // signature.
            val expectedSignature =
                mobileDevice.deviceId + account.remoteId + contributedAt + contributionHours + mobileDevice.deviceId
            val signature = with(cryptography()) { expectedSignature.sign() }
            // The start is 900 seconds before the send and end time, so contributedAt 1000 gives
            // start 100 and end 1000. The device id fills both machineId and nodeId, and the 0.25
            // hours are placed in contributionInGigaBytes.
            val contribution = Contribution(
                accountId = account.remoteId,
                contributionInGigaBytes = contributionHours,
                sendTimestampEpochSeconds = contributedAt,
                machineId = mobileDevice.deviceId,
                nodeId = mobileDevice.deviceId,
                endTimestampEpochSeconds = contributedAt,
                startTimestampEpochSeconds = contributedAt - Duration.ofMinutes(15).seconds
            )
            // The signature value and its PEM public key are sent together with the contribution.
            contributionRemoteDataSource().submitContribution(
                contribution = contribution,
                signature = signature.value,
                publicKey = signature.publicKeyPem
            )
            Log.v("[CONTRIBUTION] Sent mobile contribution.")
            analytics().track(Event.Contribution(amountInGbh = contributionHours))
        }
    }

    companion object
}
