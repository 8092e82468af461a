/*
 * Forwards the app's analytics calls to the Intercom SDK: it logs the current user in to Intercom
 * and sends a selected set of events there. The user properties step checks authentication and
 * then takes one of two login paths, anonymous or with a registration built from the stored
 * profile. The two callback classes turn Intercom's callback-based login into a suspending call
 * that returns on success or throws on failure. Events pass through a companion-level allow-list
 * and are turned into parameter maps before logging. Super properties and session reset are no-ops
 * here.
 */
package app.intercom

import app.account2.RemoteProfileStore
import app.event.AnalyticsEventTracker
import app.event.Event
import authentication.AuthenticationManager
import com.cyrelor.android.modules.logger.di.Log
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.IntercomError
import io.intercom.android.sdk.IntercomStatusCallback
import io.intercom.android.sdk.identity.Registration
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.reflect.KClass

/**
 * Both dependencies are suspend factories rather than instances, so they are resolved at the point
 * of use inside each call.
 */
class IntercomSession(
    private val authenticationManager: suspend () -> AuthenticationManager,
    private val userRepository: suspend () -> RemoteProfileStore
) : AnalyticsEventTracker {

    /**
     * Intercom keeps no global properties, so this tracker has nothing to do here.
     */
    override suspend fun setSuperProperties() = Unit

    /**
     * Suspends until Intercom reports the login result, and rethrows a failure as an exception, so
     * callers see login errors directly.
     */
    override suspend fun setUserProperties() {
        val authenticationManager = authenticationManager()
        if (!authenticationManager.isAuthenticated()) {
            loginUnidentifiedUser()
        } else {
            val userId: String = this.authenticationManager().getUserId()
            // A missing profile for an authenticated user throws an IllegalStateException before
            // any login call, leaving the Intercom state unchanged.
            val user = userRepository()
                .findUser(userId)
                ?: error("Cannot find current user.")
            val registration = Registration
                .create()
                .withUserId(user.remoteId)
            // Email is optional. Without it, the registration carries only the remote id.
            user.email?.let { registration.withEmail(it) }
            loginIdentifiedUser(registration)
        }
    }

    /**
     * Ends the Intercom user session so a later login starts fresh.
     */
    override suspend fun resetUser() {
        Intercom.client().logout()
    }

    /**
     * No per-session state is kept here, so resetting a session needs no Intercom call.
     */
    override suspend fun resetSession() = Unit

    /**
     * The check uses isInstance, so subtypes of a listed class also pass. For example,
     * FileUploaded.Success passes through FileUpload. Events that match no listed type are dropped
     * without any log.
     */
    override suspend fun track(event: Event) {
        supportedEventTypes
            .find { type -> type.isInstance(event) }
            ?.let {
                Intercom.client().logEvent(
                    event.key,
                    buildEventMap(event)
                )
            }
    }

    private suspend fun loginUnidentifiedUser() {
        // The Boolean is only a resume token and its value is discarded. Completion comes from the
        // callback's resume, and an onFailure exception is thrown from this suspend point.
        suspendCoroutine<Boolean> { continuation ->
            Intercom.client().loginUnidentifiedUser(
                UnidentifiedLoginCallback(continuation)
            )
        }
    }

    private suspend fun loginIdentifiedUser(registration: Registration) {
        suspendCoroutine<Boolean> { continuation ->
            Intercom.client().loginIdentifiedUser(
                registration,
                IdentifiedLoginCallback(continuation)
            )
        }
    }

    /**
     * Adapts Intercom's status callback to the continuation held by loginUnidentifiedUser, logging
     * a diagnostic line on either outcome.
     */
    private class UnidentifiedLoginCallback(
        private val continuation: Continuation<Boolean>
    ) : IntercomStatusCallback {
        override fun onSuccess() {
            Log.d("[DIAGNOSTICS] Intercom: successfully logged in unidentified user.")
            continuation.resume(true)
        }

        override fun onFailure(intercomError: IntercomError) {
            Log.e("[DIAGNOSTICS] Intercom: error while logging in unidentified user: error=$intercomError")
            continuation.resumeWithException(
                IllegalStateException("Intercom: error while logging in unidentified user: " +
                        "error=$intercomError")
            )
        }
    }

    /**
     * Same adapter as the unidentified one, used by loginIdentifiedUser, with its own log and
     * exception text.
     */
    private class IdentifiedLoginCallback(
        private val continuation: Continuation<Boolean>
    ) : IntercomStatusCallback {
        override fun onSuccess() {
            Log.d("[DIAGNOSTICS] Intercom: successfully logged in identified user.")
            continuation.resume(true)
        }

        override fun onFailure(intercomError: IntercomError) {
            Log.e("[DIAGNOSTICS] Intercom: error while logging in identified user: error=$intercomError")
            continuation.resumeWithException(
                IllegalStateException("Intercom: error while logging in identified user: " +
                        "error=$intercomError")
            )
        }
    }

    companion object {
        /**
         * Acts only as an allow-list gate for track. Which entry matches first does not matter,
         * since the match result is not used.
         */
        private val supportedEventTypes = listOf<KClass<out Event>>(
            Event.FileUpload::class,
            Event.PelriLorEnabled::class,
            Event.PelriLorIntro::class,
            Event.PelriLorMobileDataEnabled::class,
            Event.Settings.Contribution::class,
            Event.StorageFullPrompt::class,
            Event.UiClick.ContributionOn::class,
            Event.UiClick.ContributionOff::class,
            Event.UiClick.DeleteAccount::class,
            Event.UiClick.ReferralLinkShare::class,
            Event.UiClick.NavigateContribution::class,
            Event.UiClick.NavigateDeleteAccount::class,
            Event.UiClick.NavigatePassphrase::class,
            Event.UiClick.NavigatePelriLor::class,
            Event.UiClick.NavigateReferralLink::class,
            Event.UiClick.MakeOnlineOnly::class,
            Event.UiClick.StopPelriLor::class
        )

        /**
         * Types without a branch, such as Settings.Contribution or other FileUpload
         * subtypes, reach else and send an empty map. The event key is still logged.
         */
        private fun buildEventMap(event: Event): MutableMap<String, Any> {
            val parameters = mutableMapOf<String, Any>()
            // Branch order matters: the specific FileUploaded Failure and Success cases come
            // before any broader type, because when takes the first matching branch.
            when (event) {
                is Event.FileUpload.FileUploaded.Failure -> {
                    parameters.apply {
                        put("durationSec", event.durationSec)
                        put("failureReason", event.reason)
                        putIfNotNull("fileExtension", event.fileExtension)
                        put("fileId", event.fileId)
                        put("method", event.method.value)
                        put("number_of_files", event.numberOfFiles)
                        putIfNotNull("sizeBytes", event.sizeInBytes)
                        put("success", event.cached)
                    }
                }
                is Event.FileUpload.FileUploaded.Success -> {
                    parameters.apply {
                        put("durationSec", event.durationSec)
                        putIfNotNull("fileExtension", event.fileExtension)
                        put("fileId", event.fileId)
                        put("method", event.method.value)
                        put("number_of_files", event.numberOfFiles)
                        putIfNotNull("sizeBytes", event.sizeInBytes)
                        put("success", event.cached)
                    }
                }
                is Event.PelriLorEnabled ->
                    parameters.put("value", event.isEnabled)
                is Event.PelriLorIntro ->
                    Unit
                is Event.PelriLorMobileDataEnabled ->
                    parameters.put("value", event.isEnabled)
                is Event.UiClick ->
                    parameters.apply {
                        put("action", event.cached)
                        put("label", event.extra)
                    }
                is Event.StorageFullPrompt ->
                    Unit
                else ->
                    Unit
            }
            return parameters
        }

        /**
         * The map's value type is non-null Any, so optional fields such as the file extension or
         * the size are left out rather than stored as null.
         */
        private fun MutableMap<String, Any>.putIfNotNull(key: String, value: Any?) {
            if (value != null) put(key, value)
        }
    }
}
