package app.event

import app.analytics.AnalyticsTracker

/**
 * The name AccountDeleteViewModel reads the app.analytics.AnalyticsTracker object under.
 */
object AnalyticsDefaults {
    val instance: AnalyticsEventTracker get() = AnalyticsTracker
}
