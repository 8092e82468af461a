package com.cyrelor.android.hivedisk

import app.analytics.AnalyticsTracker
import app.database.dao.DatabaseDaos
import app.event.Event
import com.mixpanel.android.mpmetrics.MixpanelAPI
import dispatch.DispatcherHolder
import io.branch.referral.Branch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** The Mixpanel and Branch trackers, registered at the app's start, get what AnalyticsTracker sends. */
class AnalyticsTrackersTest : AppStandInTest() {

    @Test
    fun `the app's start identifies the user and an event reaches both trackers with its properties`() {
        signIn()
        createWorkspace()
        start()
        awaitRoute("file_explorer/root")
        runBlocking { AnalyticsTracker.track(Event.Settings.Contribution(amount = 2.0, amountUnit = "GB", value = true)) }

        val (userId, token, mixpanel) = runBlocking {
            Triple(
                DispatcherHolder.instance().getUserId(),
                DatabaseDaos.sessionState().getAuthentication().accessToken,
                MixpanelAPI.getInstance(context, DatabaseDaos.environmentDao().getId(), true),
            )
        }
        val branch = Branch.getInstance()
        compose.waitUntil(10_000) {
            mixpanel.distinctId == userId && branch.identity == token && branch.loggedEvents.any { it.eventName == "SETTINGS" }
        }
        // Mixpanel: the user's id, the super properties, the event's properties as JSON values.
        assertEquals(userId, mixpanel.superProperties.getString("userId"))
        assertEquals("Android", mixpanel.superProperties.getString("source"))
        val properties = mixpanel.tracked.last { it.first == "SETTINGS" }.second
        assertEquals("""{"action":"Contribution","amount":2,"amountUnit":"GB","value":true}""", properties.toString())
        // Branch: the session's token as the identity, the properties as text.
        assertEquals(
            mapOf("action" to "Contribution", "amount" to "2.0", "amountUnit" to "GB", "value" to "true"),
            branch.loggedEvents.last { it.eventName == "SETTINGS" }.customData,
        )
    }
}
