/*
 * Seeds an authenticated session and an environment snapshot straight into the database, then
 * collects the first session event and triggers sign-out by navigating to its route. The collector
 * starts before the navigation so the SignedOut event cannot be missed. Afterwards the test checks
 * the event, the authentication state and the environment row.
 */
package com.cyrelor.android.hivedisk

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import app.backup.Route
import app.database.dao.DatabaseDaos
import app.filesystem3.AuthSession
import app.filesystem3.EnvironmentEntity
import app.persistence.DatabaseProvider
import dispatch.DispatcherHolder
import java.time.OffsetDateTime
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import session.SessionEvent
import session.sessionEvents

/**
 * The sign_out route from MainActivity: SignOutInteractor clears the session and the local
 * database, then the route announces the ended session.
 */
@RunWith(RobolectricTestRunner::class)
class SignOutTest {
    /**
     * Launches MainActivity before each test. The activity's navController is then used to reach
     * the route.
     */
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @OptIn(DelicateCoroutinesApi::class)
    @Test fun signOutClearsTheSessionAndTheLocalDataThenAnnouncesIt() {
        runBlocking {
            // The session expires one hour from now, so isAuthenticated is true before sign-out,
            // as the assert below checks.
            DatabaseDaos.sessionState().saveAuthentication(
                AuthSession("access", AuthSession.AuthProvider.ZITADEL, OffsetDateTime.now().plusHours(1), "refresh", "Bearer", "a.b.c"),
            )
            DatabaseDaos.sessionState().saveAuthenticationState("{}")
            // An environment row is stored here so that its removal can show the local database
            // was cleared.
            DatabaseDaos.environmentDao().saveSnapshot(EnvironmentEntity("t", "u", "u", "u", "u", "u", "c", "d"))
        }
        assertTrue(runBlocking { DispatcherHolder.instance().isAuthenticated() })
        val event = CompletableDeferred<SessionEvent>()
        // first() completes the deferred with the first event emitted after this point. Launching
        // from GlobalScope needs the opt-in above.
        GlobalScope.launch { event.complete(sessionEvents.first()) }
        rule.waitForIdle()

        rule.runOnUiThread { rule.activity.navController!!.navigate(Route.SignOut.route) }
        // getCompleted throws unless the deferred has completed, and this wait makes sure it has.
        rule.waitUntil(10_000) { event.isCompleted }

        assertEquals(SessionEvent.SignedOut, event.getCompleted())
        assertFalse(runBlocking { DispatcherHolder.instance().isAuthenticated() })
        assertNull(runBlocking { DatabaseProvider.getDatabase().environmentDao().getEnvironment() })
    }
}
