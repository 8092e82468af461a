package analyticsdi

import app.value.ValueList

/**
 * The registry of AnalyticsEventTrackers: the analytics initializers add to it and
 * app.analytics.AnalyticsTracker reads it. Adding locks the list; readers lock it too.
 */
private val trackers: ValueList = object : ValueList() {
    override fun add(value: Any) {
        synchronized(this) { super.add(value) }
    }
}

fun analyticsInitializerKey(): ValueList = trackers
