package app.account.events

import kotlinx.coroutines.CoroutineScope as O_2
import android.content.Context
import app.event.AnalyticsEventTracker
import app.event.ErrorEvent
import app.event.Event
import app.scope2.AppScopeCalls as AppScope
import app.storage.AuthenticationSource
import io.branch.referral.Branch
import io.branch.referral.util.BranchEvent

/**
 * Implements AnalyticsEventTracker by passing user identity, logout and events to the Branch SDK.
 * The authentication source comes from a suspend factory, so it is obtained only when
 * setUserProperties runs. The scope defaults to null and is handed unchanged to each
 * AppScope.launch call in this class.
 */
class AccountRepository(
    private val authenticationLocalDataSource: suspend () -> AuthenticationSource,
    private val context: Context,
    private val scope: O_2? = null
) : AnalyticsEventTracker {

    /**
     * Hands the current session token to the shared client
     */
    override suspend fun setUserProperties() {
        // The token is read here, before launching, so the launched block passes the session token
        // as it was at call time; a null token, which the SDK takes as no identity, is not passed.
        val source: AuthenticationSource = authenticationLocalDataSource()
        val token: String? = source.getAuthentication().accessToken
        // The Branch call is handed to AppScope.launch with the optional scope given to the
        // constructor, not run directly in this suspend function.
        AppScope.launch(scope) {
            token?.let { Branch.getInstance().setIdentity(it) }
        }
    }

    /**
     * Left empty, so calls made through the AnalyticsEventTracker interface do nothing here.
     */
    override suspend fun setSuperProperties() {}

    /**
     * This is the counterpart to setIdentity in setUserProperties. It asks Branch to log out and
     * does not read or change the authentication source.
     */
    override suspend fun resetUser() {
        AppScope.launch(scope) {
            Branch.getInstance().logout()
        }
    }

    /**
     * Empty like setSuperProperties; a session reset has no Branch-side effect here.
     */
    override suspend fun resetSession() {}

    /**
     * The event is built by buildParams and then logged with the Context held by this repository.
     */
    override suspend fun track(event: Event) {
        AppScope.launch(scope) {
            // The parameters are built inside the launched block, so a problem building them does
            // not surface in track's caller.
            buildParams(event).logEvent(context)
        }
    }


    /**
     * putAction, putError and putLabel are helpers that buildParams uses to write fixed keys onto
     * the BranchEvent being built.
     */
    fun putAction(params: BranchEvent, action: String) {
        params.a("action", action)
    }

    fun putError(params: BranchEvent, errorLabel: String?) {
        // The "error" key always carries the string "true". errorLabel is passed under
        // "error_label" exactly as given, including null.
        params.a("error", "true")
        params.a("error_label", errorLabel)
    }

    fun putLabel(params: BranchEvent, label: String?) {
        params.a("label", label)
    }

    // Builds the event under its key with the parameters that event type carries
    fun buildParams(event: Event): BranchEvent {
        // event.key names the Branch event. Each branch below then attaches that type's fields,
        // turning non-string values into text with toString.
        val params = BranchEvent(event.key)
        when (event) {
            is Event.Contribution -> {
                params.a("amountInGbh", event.amountInGbh.toString())
            }
            is Event.DeleteAccount,
            is Event.DisplayAuthenticationScreen,
            is Event.SignOut,
            is Event.Verification.VerificationSuccess.Success,
            Event.StorageFullPrompt -> {
                //Do nothing
            }
            is Event.Settings.Contribution -> {
                // The action comes from event.cached, followed by amount, amountUnit and value.
                // Event.Auth.Contribution further down sends the same three values without an
                // action.
                putAction(params, event.cached)
                params.a("amount", event.amount.toString())
                params.a("amountUnit", event.amountUnit)
                params.a("value", event.value.toString())
            }
            is Event.PelriLorMobileDataEnabled -> {
                params.a("value", event.isEnabled.toString())
            }
            is Event.PelriLorEnabled -> {
                params.a("value", event.isEnabled.toString())
            }
            is Event.PelriLorFolder.StorageUsage -> {
                // Unlike the other branches, these use addCustomDataProperty and skip a null
                // usedSpace or totalSpace, so that key is left out instead of being sent empty.
                // This branch sits above the is Event.PelriLorFolder check, and the first matching
                // is-check wins.
                event.usedSpace?.let { params.addCustomDataProperty("usedSpace", it.toString()) }
                event.totalSpace?.let { params.addCustomDataProperty("totalSpace", it.toString()) }
            }
            is Event.PelriLorFolder -> {
                // Do nothing
            }
            // These cases, like the other "do nothing" branches, produce an event that carries
            // only its key.
            Event.PelriLorIntro,
            Event.Auth.OnboardAllSet,
            is Event.Auth.OnboardPassword.ValidatePassphraseScreen -> {
                // Do Nothing
            }
            is Event.Verification.EmailVerification.CheckEmailIsVerified -> {
                // The action is a fixed string, while the label comes from the event.
                putAction(params, "verified_already")
                putLabel(params, event.label)
            }
            // EmailNotVerified and ResendingFailed are matched as single objects rather than with
            // is, and their error code is read through the ErrorEvent type.
            Event.Verification.EmailVerification.EmailNotVerified -> {
                putError(params, (event as ErrorEvent).errorCode)
            }
            is Event.Verification.EmailVerification.OpenEmailApp -> {
                putAction(params, "inbox")
                putLabel(params, event.label)
            }
            Event.Verification.EmailVerification.DisplayEmailVerificationScreen -> {
                // Do nothing
            }
            is Event.Verification.EmailVerification.Resend -> {
                putAction(params, "resend_email")
                putLabel(params, event.label)
            }
            Event.Verification.EmailVerification.ResendingFailed -> {
                putError(params, (event as ErrorEvent).errorCode)
            }
            is Event.FileDownload.FileDownloaded.Failure -> {

                // All four file transfer branches send durationSec, fileExtension, fileId, method,
                // number_of_files, sizeBytes and success. Only the Failure branches add
                // failureReason, and method is sent as event.method.value.
                params.a("durationSec", event.durationSec.toString())
                params.a("failureReason", event.reason)
                params.a("fileExtension", event.fileExtension)
                params.a("fileId", event.fileId)
                params.a("method", event.method.value)
                params.a("number_of_files", event.numberOfFiles.toString())
                params.a("sizeBytes", event.sizeInBytes.toString())
                params.a("success", event.cached.toString())
            }
            is Event.FileDownload.FileDownloaded.Success -> {

                params.a("durationSec", event.durationSec.toString())
                params.a("fileExtension", event.fileExtension)
                params.a("fileId", event.fileId)
                params.a("method", event.method.value)
                params.a("number_of_files", event.numberOfFiles.toString())
                // Only this branch converts sizeInBytes with toLong before toString. If that value
                // is fractional, say 1024.7, the text sent is "1024".
                params.a("sizeBytes", event.sizeInBytes.toLong().toString())
                params.a("success", event.cached.toString())
            }
            is Event.FileUpload.FileUploaded.Failure -> {

                params.a("durationSec", event.durationSec.toString())
                params.a("failureReason", event.reason)
                params.a("fileExtension", event.fileExtension)
                params.a("fileId", event.fileId)
                params.a("method", event.method.value)
                params.a("number_of_files", event.numberOfFiles.toString())
                params.a("sizeBytes", event.sizeInBytes.toString())
                params.a("success", event.cached.toString())
            }
            is Event.FileUpload.FileUploaded.Success -> {

                params.a("durationSec", event.durationSec.toString())
                params.a("fileExtension", event.fileExtension)
                params.a("fileId", event.fileId)
                params.a("method", event.method.value)
                params.a("number_of_files", event.numberOfFiles.toString())
                params.a("sizeBytes", event.sizeInBytes.toString())
                params.a("success", event.cached.toString())
            }
            is Event.Auth.AuthCompleted.DefaultAuthCompleted,
            is Event.Auth.AuthCompleted.Failure -> {
                // Do nothing
            }
            is Event.DisplayMainScreen -> {
                // "Storage_Used" comes from usedSpaceAmountInBytes and "Storage_Quota" from availableSpaceAmountInBytes.
                params.a("Storage_Used", event.usedSpaceAmountInBytes.toString())
                params.a("Storage_Quota", event.availableSpaceAmountInBytes.toString())
            }
            is Event.Auth.Contribution -> {

                params.a("amount", event.amount.toString())
                params.a("amountUnit", event.amountUnit)
                params.a("value", event.value.toString())
            }
            is Event.Auth.OnboardPassword.PasswordGenericError -> {
                // Both password error events go through putError with their own errorCode, so each
                // one sends error "true" plus that code as error_label.
                putError(params, event.errorCode)
            }
            is Event.Auth.OnboardPassword.PasswordInvalid -> {
                putError(params, event.errorCode)
            }
            is Event.UiClick -> {
                // event.cached is sent as the action and event.extra as the label, using the same
                // helpers as the email verification branches.
                putAction(params, event.cached)
                putLabel(params, event.extra)
            }
        }
        // The event is returned built but not yet logged; track does the logging.
        return params
    }
}
