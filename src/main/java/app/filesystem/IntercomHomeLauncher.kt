/*
 * Refreshes analytics user properties, then opens Intercom on its Home space, all inside withTrace
 * with analytics-tagged messages.
 */
package app.filesystem

import app.event.AnalyticsEventTracker
import app.logging.api.withTrace
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.IntercomSpace

class IntercomHomeLauncher(
    private val analytics: suspend () -> AnalyticsEventTracker
) : SubscribeTask {
    override suspend fun subscribe() = withTrace(
        attempt = "[ANALYTICS] Showing Intercom home",
        success = "[ANALYTICS] Intercom home shown",
        failure = "[ANALYTICS] Failed to show Intercom home"
    ) {
        // The tracker is obtained from a suspend provider on each call rather than held as a
        // field.
        val logEvent = analytics()
        logEvent.setUserProperties()
        Intercom.client().present(space = IntercomSpace.Home)
    }
}
