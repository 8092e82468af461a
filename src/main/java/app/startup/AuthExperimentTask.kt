/*
 * Startup step that enables the feature experiment with the logged-in user's id as identifier, or
 * with a null identifier when nobody is logged in.
 */
package app.startup

import android.content.Context
import authentication.AuthenticationManager
import feature.experiment.FeatureExperiment

class AuthExperimentTask(
  private val authenticationManager: suspend () -> AuthenticationManager,
  private val featureExperiment: suspend () -> FeatureExperiment,
) : StartupTask {
  override val priority: Long
    get() = 2

  override suspend fun run(context: Context) {
    // Authentication is resolved before the experiment provider is called.
    val userId =
      with(authenticationManager()) {
        if (isLoggedIn()) getUserId() else null
      }
    featureExperiment().enable(identifier = userId)
  }
}
