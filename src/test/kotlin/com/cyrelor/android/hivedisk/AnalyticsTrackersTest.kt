package com.cyrelor.android.hivedisk

import android.content.Context
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.startup.AppInitializer
import app.database.dao.DatabaseDaos
import app.event.Event
import com.mixpanel.android.mpmetrics.MixpanelAPI
import dispatch.DispatcherHolder
import io.branch.referral.Branch
import io.branch.referral.queuedRequests
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The Mixpanel and Branch SDKs, started with the app, hold what its trackers hand them. Their servers
 * cannot be reached: Branch keeps its requests queued (it takes an identity only once its server answers).
 */
class AnalyticsTrackersTest : AppStandInTest() {

    @Test
    fun `the app's start identifies the user to Mixpanel and Branch`() {
        signIn()
        createWorkspace()
        start()
        awaitRoute("file_explorer/root")
        val (userId, token, mixpanel) = runBlocking {
            Triple(
                DispatcherHolder.instance().getUserId(),
                DatabaseDaos.sessionState().getAuthentication().accessToken,
                MixpanelAPI.getInstance(trackersContext, DatabaseDaos.environmentDao().getAnalyticsToken(), true),
            )
        }
        compose.waitUntil(10_000) {
            mixpanel.distinctId == userId && Branch.getInstance().queuedRequests().any { (path, body) -> path == "v1/profile" && body.optString("identity") == token }
        }
        assertEquals(userId, mixpanel.superProperties.getString("userId"))
        assertEquals("Android", mixpanel.superProperties.getString("source"))
    }

    @Test
    fun `a bottom-bar tap tracks its navigation`() {
        signIn()
        createWorkspace()
        start()
        awaitRoute("file_explorer/root")
        compose.onNodeWithTag("MENU_ITEM_SETTINGS_TEST_TAG").performClick()
        awaitRoute("settings")
        compose.waitUntil(10_000) {
            Branch.getInstance().queuedRequests().any { (path, body) ->
                path == "v2/event/custom" && body.optJSONObject("custom_data")?.optString("action") == Event.UiClick.NavigateSettings.cached
            }
        }
    }

    /** The context the manifest's initializers (the trackers) were given: AppInitializer keeps the process's first. */
    private val trackersContext: Context
        get() = AppInitializer::class.java.getDeclaredField("mContext").apply { isAccessible = true }.get(AppInitializer.getInstance(context)) as Context
}
