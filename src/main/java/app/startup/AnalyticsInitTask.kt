/*
 * Startup step that resolves the analytics tracker through its suspending provider and records an
 * initialization event.
 */
package app.startup

import android.content.Context
import app.event.AnalyticsEventTracker

class AnalyticsInitTask(
  private val analytics: suspend () -> AnalyticsEventTracker,
) : StartupTask {
  override val priority: Long
    get() = 1

  override suspend fun run(context: Context) {
    analytics().trackInit()
  }
}
