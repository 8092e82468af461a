package app.filesystem

import android.content.Context
import app.digest.LogTag
import app.event.AnalyticsEventTracker
import app.logging.api.withTrace
import app.util.LazyFactory
import authentication.AuthenticationManager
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
        // The manager is initialized before tracking runs and before the user ID is fetched from
        // it.
        authenticationManager().initialize(context = context)
        analytics().track()
        Log.v("[AUTHENTICATION] Setting user ID for Crashlytics and Feature Experiment.")
        // The same ID goes to Crashlytics first, then to the experiment service. If the
        // Crashlytics step throws, the experiment never receives it.
        val userId = authenticationManager().fetchUserId()
        LazyFactory.get(LogTag.crashlytics).setUserId(userId)
        Log.v("[AUTHENTICATION] User ID set to Crashlytics.")
        featureExperiment().setUserId(userId)
        Log.v("[AUTHENTICATION] User ID set to Feature Experiment.")
    }
}
