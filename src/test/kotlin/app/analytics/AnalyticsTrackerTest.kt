/*
 * Checks that AnalyticsTracker hands each call to every tracker registered under
 * analyticsInitializerKey and keeps going when one of them throws.
 */
package app.analytics

import analyticsdi.analyticsInitializerKey
import app.event.AnalyticsEventTracker
import app.event.Event
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class AnalyticsTrackerTest {

    /**
     * Records each call by name. With fail set, track throws before recording, while the reset
     * calls still record.
     */
    private class Recording(private val fail: Boolean) : AnalyticsEventTracker {
        val calls = mutableListOf<String>()
        override suspend fun setUserProperties() { calls += "user" }
        override suspend fun setSuperProperties() { calls += "super" }
        override suspend fun resetUser() { calls += "reset" }
        override suspend fun resetSession() { calls += "session" }
        override suspend fun track(event: Event) {
            if (fail) error("service down")
            calls += event.key
        }
    }

    @Test
    fun `every registered tracker gets each call even when one fails`() = runBlocking {
        val failing = Recording(fail = true)
        val working = Recording(fail = false)
        analyticsInitializerKey().add(failing)
        analyticsInitializerKey().add(working)

        AnalyticsTracker.track(Event.UiClick.NavigateTrash)
        AnalyticsTracker.resetUser()

        // The working tracker sees both calls in order and the failing one sees only the reset, so
        // the thrown track stopped neither.
        assertEquals(listOf("UI_CLICK", "reset"), working.calls)
        assertEquals(listOf("reset"), failing.calls)
    }
}
