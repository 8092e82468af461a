/*
 * Sends app analytics events to Statsig. track logs each Event under its key, together with a flat
 * string-to-string parameter map built by toEventParams, and resetUser passes null to
 * Statsig.updateUser. The other tracker hooks are empty, so user properties, super properties and
 * session resets have no effect here. toEventParams picks the parameters with one when over the
 * event type, and small map helpers keep related events on the same key names, such as action,
 * label and error.
 */
package app.analytics

import app.event.AnalyticsEventTracker
import app.event.ErrorEvent
import app.event.Event
import com.statsig.androidsdk.Statsig

class StatsigAnalyticsTracker : AnalyticsEventTracker {

    /**
     * This hook, setSuperProperties and resetSession all return Unit without calling Statsig.
     */
    override suspend fun setUserProperties() = Unit

    override suspend fun setSuperProperties() = Unit

    override suspend fun resetUser() {
        Statsig.updateUser(null)
    }

    override suspend fun resetSession() = Unit

    /**
     * The parameter map is rebuilt on every call, so nothing carries over from one logged event to
     * the next.
     */
    override suspend fun track(event: Event) {
        Statsig.logEvent(event.key, event.toEventParams())
    }

    /**
     * The map helpers are member extensions, so they can only be called with a tracker as the
     * receiver scope, as inside toEventParams.
     */
    fun MutableMap<String, String>.addAction(action: String) {
        this["action"] = action
    }

    /**
     * Marks a failure by setting error to the literal string true and storing the given label; an
     * earlier error_label in the same map would be overwritten.
     */
    fun MutableMap<String, String>.addError(errorLabel: String) {
        this["error"] = "true"
        this["error_label"] = errorLabel
    }

    fun MutableMap<String, String>.addLabel(label: String) {
        this["label"] = label
    }

    /**
     * Builds the parameters for one event. Branches are checked top to bottom and the first match
     * wins, and events with no data (the Unit branches) produce an empty map. Inside params.apply,
     * a plain this is the map, so event fields are reached through this@toEventParams.
     */
    fun Event.toEventParams(): MutableMap<String, String> {
        val params = mutableMapOf<String, String>()
        when (this) {
            Event.DeleteAccount,
            Event.DisplayAuthenticationScreen,
            Event.SignOut,
            Event.StorageFullPrompt,
            Event.Verification.EmailVerification.DisplayEmailVerificationScreen,
            Event.Auth.OnboardAllSet,
            is Event.PelriLorIntro,
            is Event.Verification.VerificationSuccess.Success,
            is Event.Auth.OnboardPassword.ValidatePassphraseScreen -> Unit
            is Event.PelriLorEnabled -> params["value"] = this.isEnabled.toString()
            is Event.PelriLorMobileDataEnabled -> params["value"] = this.isEnabled.toString()
            is Event.PelriLorFolder.StorageUsage -> params.apply {
                // Null sizes are skipped rather than stored as the text null, so a StorageUsage
                // with only usedSpace yields a one-entry map. This branch must stay above the
                // general PelriLorFolder branch, which would otherwise catch StorageUsage and log
                // no sizes.
                usedSpace?.let { put("usedSpace", it.toString()) }
                totalSpace?.let { put("totalSpace", it.toString()) }
            }
            is Event.PelriLorFolder -> Unit
            is Event.DisplayMainScreen -> params.apply {
                // Both byte counts are sent as decimal strings under capitalised keys, unlike the
                // camelCase keys that other events use.
                this["Storage_Used"] = this@toEventParams.usedSpaceAmountInBytes.toString()
                this["Storage_Quota"] = this@toEventParams.availableSpaceAmountInBytes.toString()
            }

            is Event.UiClick -> params.apply {
                // Example: a click with cached = "open" and extra = "menu" gives {action=open,
                // label=menu}.
                addAction(this@toEventParams.cached)
                addLabel(this@toEventParams.extra)
            }

            is Event.Verification.EmailVerification.CheckEmailIsVerified -> params.apply {
                // The three email verification actions share this shape: a fixed action name plus
                // the event's own label.
                addAction("verified_already")
                addLabel(this@toEventParams.label)
            }

            is Event.Verification.EmailVerification.OpenEmailApp -> params.apply {
                addAction("inbox")
                addLabel(this@toEventParams.label)
            }

            is Event.Verification.EmailVerification.Resend -> params.apply {
                addAction("resend_email")
                addLabel(this@toEventParams.label)
            }

            is Event.Contribution -> params["amountInGbh"] = this.amountInGbh.toString()
            is Event.Settings.Contribution -> params.apply {
                // Settings contributions add an action on top of the same amount, amountUnit and
                // value keys that the Auth contribution sends.
                addAction(this@toEventParams.cached)
                this["amount"] = this@toEventParams.amount.toString()
                this["amountUnit"] = this@toEventParams.amountUnit
                this["value"] = this@toEventParams.value.toString()
            }

            is Event.Auth.Contribution -> params.apply {
                this["amount"] = this@toEventParams.amount.toString()
                this["amountUnit"] = this@toEventParams.amountUnit
                this["value"] = this@toEventParams.value.toString()
            }

            is Event.Auth.AuthCompleted.Failure, is Event.Auth.AuthCompleted.DefaultAuthCompleted -> Unit

            is Event.FileUpload.FileUploaded.Success -> params.apply {
                // Upload and download results share one key set, and failures add failureReason. A
                // null fileExtension is stored through orEmpty(), so no value in the map is null.
                this["durationSec"] = this@toEventParams.durationSec.toString()
                this["fileExtension"] = this@toEventParams.fileExtension.orEmpty()
                this["fileId"] = this@toEventParams.fileId
                this["method"] = this@toEventParams.method.value
                this["number_of_files"] = this@toEventParams.numberOfFiles.toString()
                this["sizeBytes"] = this@toEventParams.sizeInBytes.toString()
                // success comes from the event's cached field, not from which branch matched.
                this["success"] = this@toEventParams.cached.toString()
            }

            is Event.FileUpload.FileUploaded.Failure -> params.apply {
                this["durationSec"] = this@toEventParams.durationSec.toString()
                this["failureReason"] = this@toEventParams.reason
                this["fileExtension"] = this@toEventParams.fileExtension.orEmpty()
                this["fileId"] = this@toEventParams.fileId
                this["method"] = this@toEventParams.method.value
                this["number_of_files"] = this@toEventParams.numberOfFiles.toString()
                this["sizeBytes"] = this@toEventParams.sizeInBytes.toString()
                this["success"] = this@toEventParams.cached.toString()
            }

            is Event.FileDownload.FileDownloaded.Success -> params.apply {
                this["durationSec"] = this@toEventParams.durationSec.toString()
                this["fileExtension"] = this@toEventParams.fileExtension.orEmpty()
                this["fileId"] = this@toEventParams.fileId
                this["method"] = this@toEventParams.method.value
                this["number_of_files"] = this@toEventParams.numberOfFiles.toString()
                // This is the only branch that passes sizeInBytes through toLong() before
                // formatting it; the other three format it as it is.
                this["sizeBytes"] = this@toEventParams.sizeInBytes.toLong().toString()
                this["success"] = this@toEventParams.cached.toString()
            }

            is Event.FileDownload.FileDownloaded.Failure -> params.apply {
                this["durationSec"] = this@toEventParams.durationSec.toString()
                this["failureReason"] = this@toEventParams.reason
                this["fileExtension"] = this@toEventParams.fileExtension.orEmpty()
                this["fileId"] = this@toEventParams.fileId
                this["method"] = this@toEventParams.method.value
                this["number_of_files"] = this@toEventParams.numberOfFiles.toString()
                this["sizeBytes"] = this@toEventParams.sizeInBytes.toString()
                this["success"] = this@toEventParams.cached.toString()
            }

            is Event.Auth.OnboardPassword.PasswordInvalid -> {
                // Password errors report their errorCode as error_label. For example, a code of E1
                // gives {error=true, error_label=E1}.
                params.addError(errorLabel = this@toEventParams.errorCode)
            }
            is Event.Auth.OnboardPassword.PasswordGenericError -> {
                params.addError(errorLabel = this@toEventParams.errorCode)
            }
            Event.Verification.EmailVerification.EmailNotVerified -> {
                // These two events are matched as objects, and the cast to ErrorEvent is what
                // gives access to errorCode. It throws ClassCastException if the object does not
                // implement ErrorEvent.
                params.addError(errorLabel = (this@toEventParams as ErrorEvent).errorCode)
            }
            Event.Verification.EmailVerification.ResendingFailed -> {
                params.addError(errorLabel = (this@toEventParams as ErrorEvent).errorCode)
            }
        }
        // The map is returned mutable, and track passes it straight to Statsig.logEvent.
        return params
    }
}
