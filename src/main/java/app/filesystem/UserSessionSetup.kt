/*
 * Initializes authentication with the Context, refreshes analytics user properties, then reads the
 * user ID and passes it to Crashlytics and the feature experiment, all in one withTrace block with
 * verbose logs between steps.
 */
package app.filesystem

import android.content.Context
import app.event.AnalyticsEventTracker
import app.logging.api.withTrace
import authentication.AuthenticationManager
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.cyrelor.android.modules.logger.di.Log
import feature.experiment.FeatureExperiment

class UserSessionSetup(
    private val analytics: suspend () -> AnalyticsEventTracker,
    private val authenticationManager: suspend () -> AuthenticationManager,
    private val featureExperiment: suspend () -> FeatureExperiment
) : BootstrapTask {
    override suspend fun bootstrap(context: Context) = withTrace(
        attempt = "[AUTHENTICATION] Signing in user",
        success = "[AUTHENTICATION] User signed in successfully",
        failure = "[AUTHENTICATION] Failed to sign in user"
    ) {
        authenticationManager().initialize(context = context)
        analytics().setUserProperties()
        Log.v("[AUTHENTICATION] Setting user ID for Crashlytics and Feature Experiment.")
        // The ID is read only after initialize has run, and this one value goes to both
        // Crashlytics and the experiment so they share the same ID.
        val userId = authenticationManager().getUserId()
        Firebase.crashlytics.setUserId(userId)
        Log.v("[AUTHENTICATION] User ID set to Crashlytics.")
        featureExperiment().setUserId(userId)
        Log.v("[AUTHENTICATION] User ID set to Feature Experiment.")
    }
}
