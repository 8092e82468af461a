package com.cyrelor.android.hivedisk

import android.os.Looper
import com.statsig.androidsdk.Statsig
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The Statsig SDK, started online against the flag stand-in, sends it what the app tracks. */
class FlagServiceTest : AppStandInTest() {

    @Test
    fun theHomeScreensDisplayTrackedByTheAppReachesTheServicesEventLog() {
        signIn()
        createWorkspace()
        start()
        awaitRoute("file_explorer/root")
        // The SDK takes events on the main thread and sends its batch every minute, or when asked.
        compose.waitUntil(10_000) {
            shadowOf(Looper.getMainLooper()).idle()
            runBlocking { Statsig.flush() }
            standIns.flags.loggedEvents.any { it["eventName"] == "HOME_MOBILE" }
        }
        val event = standIns.flags.loggedEvents.first { it["eventName"] == "HOME_MOBILE" }
        assertEquals(setOf("Storage_Used", "Storage_Quota"), (event["metadata"] as Map<*, *>).keys)
    }
}
