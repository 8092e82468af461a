/*
 * Sends app events and user properties to Mixpanel. Every call first gets a Mixpanel instance
 * keyed by the analytics token from the environment source. It then either registers super
 * properties (user id, platform, locale) or tracks an event. track drops events that match the
 * filter list; otherwise it sends the event key as the name, with properties built by toJson for
 * each Event subtype. Mixpanel attaches registered super properties to later events, so
 * setUserProperties and resetSession must run before the events they should describe.
 */
package analytics

import app.event.AnalyticsEventTracker
import app.event.ErrorEvent
import app.event.Event
import authentication.AuthenticationManager
import app.storage.TransferSnapshotReader
import android.content.Context
import com.mixpanel.android.mpmetrics.MixpanelAPI
import org.json.JSONObject
import java.util.Locale

/**
 * Both data sources are suspend factories called on every use rather than stored, so the user id
 * and the token are read fresh each time.
 */
class AnalyticsReporter(
    private val authenticationLocalDataSource: suspend () -> AuthenticationManager,
    private val context: Context,
    private val environmentLocalDataSource: suspend () -> TransferSnapshotReader,
) : AnalyticsEventTracker {

    // Events of these types are never reported.
    private val filters =
        listOfNotNull(
            Event.Contribution::class,
        )

    override suspend fun setUserProperties() {
        val userId = authenticationLocalDataSource().getUserId()
        val propertiesObject = JSONObject().apply { put("userId", userId) }
        // The same id is also registered as the "userId" super property, so every later event
        // carries it.
        getAnalytics(context).identify(userId)
        getAnalytics(context).registerSuperProperties(propertiesObject)
    }

    override suspend fun setSuperProperties() {
        val propertiesObject = JSONObject().apply { put("source", "Android") }
        // registerSuperPropertiesOnce leaves an existing "source" value untouched, so repeated
        // calls never overwrite it.
        getAnalytics(context).registerSuperPropertiesOnce(propertiesObject)
    }

    override suspend fun resetUser() {
        getAnalytics(context).flush()
    }

    override suspend fun resetSession() {
        val userLocale = Locale.getDefault()
        val propertiesObject =
            JSONObject().apply { put("locale", "${userLocale.country}-${userLocale.language}") }
        getAnalytics(context).registerSuperProperties(propertiesObject)
    }

    override suspend fun track(event: Event) {
        // A filtered event returns before any token is read or instance fetched.
        if (isFiltered(event)) return
        getAnalytics(context).track(event.key, event.toJson())
    }

    /**
     * This is not cached, so every call reads the id from environmentLocalDataSource again.
     * setUserProperties calls it twice.
     */
    private suspend fun getAnalytics(context: Context) =
        MixpanelAPI.getInstance(
            context,
            environmentLocalDataSource().getAnalyticsToken(),
            true,
        )

    /**
     * KClass.isInstance also matches subclasses, so subtypes of a filtered class are dropped too;
     * Event.Contribution therefore never reaches toJson through track.
     */
    private suspend fun isFiltered(event: Event) = filters.any { filter -> filter.isInstance(event) }

    /**
     * Key names shared by the put helpers below, so error and action properties use the same keys
     * across events.
     */
    object JsonKeys {
        const val ACTION = "action"
        const val ERROR = "error"
        const val ERROR_LABEL = "error_label"
        const val LABEL = "label"
    }

    private fun JSONObject.putAction(action: String) {
        put(JsonKeys.ACTION, action)
    }

    private fun JSONObject.putError(error: String) {
        // The error flag is only ever set to true; non-error events simply lack the key.
        put(JsonKeys.ERROR, true)
        put(JsonKeys.ERROR_LABEL, error)
    }

    private fun JSONObject.putLabel(key: String) {
        put(JsonKeys.LABEL, key)
    }

    /**
     * Fills out and returns it; branches with no fields return it unchanged, so Mixpanel gets an
     * empty object. The when is an expression, so a new Event subtype needs its own branch to keep
     * it exhaustive.
     */
    private fun Event.toJson(
        out: JSONObject = JSONObject(),
    ) = when (this) {
        is Event.Contribution -> out.apply {
            put("amountInGbh", amountInGbh)
        }

        Event.DeleteAccount -> out
        Event.DisplayAuthenticationScreen -> out
        is Event.DisplayMainScreen -> out.apply {
            // Storage_Used is taken from usedSpaceAmountInBytes and Storage_Quota from availableSpaceAmountInBytes.
            put("Storage_Used", usedSpaceAmountInBytes)
            put("Storage_Quota", availableSpaceAmountInBytes)
        }

        is Event.Verification.VerificationSuccess.Success -> out
        Event.Verification.EmailVerification.EmailNotVerified -> out.apply {
            // The label comes from viewing the event as an ErrorEvent, which yields error=true
            // plus error_label.
            putError((this@toJson as ErrorEvent).errorLabel)
        }
        is Event.Verification.EmailVerification.CheckEmailIsVerified -> out.apply {
            putAction("verified_already")
            // For example, this event yields action "verified_already" and label set to the
            // event's label.
            putLabel(label)
        }
        is Event.Verification.EmailVerification.OpenEmailApp -> out.apply {
            putAction("inbox")
            putLabel(label)
        }
        Event.Verification.EmailVerification.DisplayEmailVerificationScreen -> out
        is Event.Verification.EmailVerification.Resend -> out.apply {
            putAction("resend_email")
            putLabel(label)
        }
        Event.Verification.EmailVerification.ResendingFailed -> out.apply {
            putError((this@toJson as ErrorEvent).errorLabel)
        }
        is Event.FileDownload.FileDownloaded.Failure -> out.apply {
            put("durationSec", durationSec)
            // Failure branches add failureReason; apart from that, their keys match the success
            // branches. method is written through its value property.
            put("failureReason", reason)
            put("fileExtension", fileExtension)
            put("fileId", fileId)
            put("method", method.value)
            put("number_of_files", numberOfFiles)
            put("sizeBytes", sizeInBytes)
            put("success", success)
        }
        is Event.FileDownload.FileDownloaded.Success -> out.apply {
            put("durationSec", durationSec)
            put("fileExtension", fileExtension)
            put("fileId", fileId)
            put("method", method.value)
            put("number_of_files", numberOfFiles)
            put("sizeBytes", sizeInBytes)
            put("success", success)
        }
        is Event.FileUpload.FileUploaded.Failure -> out.apply {
            put("durationSec", durationSec)
            put("failureReason", reason)
            put("fileExtension", fileExtension)
            put("fileId", fileId)
            put("method", method.value)
            put("number_of_files", numberOfFiles)
            put("sizeBytes", sizeInBytes)
            put("success", success)
        }
        is Event.FileUpload.FileUploaded.Success -> out.apply {
            put("durationSec", durationSec)
            put("fileExtension", fileExtension)
            put("fileId", fileId)
            put("method", method.value)
            put("number_of_files", numberOfFiles)
            put("sizeBytes", sizeInBytes)
            put("success", success)
        }
        is Event.Auth.AuthCompleted.DefaultAuthCompleted -> out.apply { put("success", true) }
        is Event.Auth.AuthCompleted.Failure -> out.apply {
            // Unlike file transfers, auth success is fixed here: true for DefaultAuthCompleted and
            // false for Failure.
            put("reason", reason)
            put("success", false)
        }
        is Event.Auth.Contribution -> out.apply {
            put("amount", amount)
            put("amountUnit", amountUnit)
            put("value", value)
        }
        Event.Auth.OnboardAllSet -> out
        is Event.Auth.OnboardPassword.ValidatePassphraseScreen -> out
        is Event.Auth.OnboardPassword.PasswordGenericError -> out.apply {
            putError(errorLabel)
        }
        is Event.Auth.OnboardPassword.PasswordInvalid -> out.apply {
            putError(errorLabel)
        }
        is Event.PelriLorEnabled -> out.apply {
            put("value", isEnabled)
        }
        is Event.PelriLorIntro -> out.apply {
        }
        is Event.PelriLorMobileDataEnabled -> out.apply {
            put("value", isEnabled)
        }
        is Event.PelriLorFolder.StorageUsage -> out.apply {
            // This branch must stay above the general PelriLorFolder branch. when takes the first
            // match, so moving it lower would send StorageUsage without its space fields.
            put("usedSpace", usedSpace)
            put("totalSpace", totalSpace)
        }
        is Event.PelriLorFolder -> out
        is Event.Settings.Contribution -> out.apply {
            // cached is written as the action, next to the amount fields.
            putAction(cached)
            put("amount", amount)
            put("amountUnit", amountUnit)
            put("value", value)
        }
        Event.SignOut -> out
        Event.StorageFullPrompt -> out
        is Event.UiClick -> out.apply {
            // Clicks send cached as the action and extra as the label.
            putAction(cached)
            putLabel(extra)
        }
    }
}
