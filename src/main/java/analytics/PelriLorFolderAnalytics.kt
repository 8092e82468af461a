/*
 * Gives the photo backup folder code short names for its tracker and its events.
 * AnalyticsProviders hands out the shared tracker, typed as AnalyticsEventTracker.
 * AnalyticsEvent.PelriLor re-exposes the Event.PelriLorFolder values so they can be passed to that
 * tracker's track.
 */
package analytics

import app.analytics.AnalyticsTracker
import app.event.AnalyticsEventTracker
import app.event.Event

/** The tracker the folder view model reports to. */
typealias Analytics = AnalyticsEventTracker

object AnalyticsProviders {
    /**
     * Every call returns the same AnalyticsTracker object, which passes each call on to all
     * registered trackers.
     */
    fun analytics(): Analytics = AnalyticsTracker
}

/** The photo backup folder's events (app.event.Event.PelriLorFolder). */
object AnalyticsEvent {
    object PelriLor {
        val Viewed: Event = Event.PelriLorFolder.Viewed
        val EnableClicked: Event = Event.PelriLorFolder.EnableClicked
        val DisableClicked: Event = Event.PelriLorFolder.DisableClicked
        val SettingsClicked: Event = Event.PelriLorFolder.SettingsClicked
        val SortClicked: Event = Event.PelriLorFolder.SortClicked
        val UpgradeClicked: Event = Event.PelriLorFolder.UpgradeClicked
        val RetryClicked: Event = Event.PelriLorFolder.RetryClicked
        val StopClicked: Event = Event.PelriLorFolder.StopClicked
        val PresentationModeClicked: Event = Event.PelriLorFolder.PresentationModeClicked
    }

    /**
     * Unlike the fixed events above, this builds a new event on each call, carrying the used and
     * total space; either may be null.
     */
    fun StorageUsage(usedSpace: Long?, totalSpace: Long?): Event = Event.PelriLorFolder.StorageUsage(usedSpace, totalSpace)
}
