package com.cyrelor.android.hivedisk

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import app.backup.Route
import app.database.dao.userDao
import app.filesystem3.User
import dispatch.DispatcherHolder
import kotlinx.coroutines.runBlocking
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithTag
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The settings section from the app's start, against the stand-ins.
 */
class SettingsTest : AppStandInTest() {

    /**
     * Signed in with a workspace. Nothing in the app stores the signed-in user's row yet (the
     * sign-in keeps only the session), so it is stored here as the sign-in would.
     */
    private fun startSignedIn() {
        signIn()
        createWorkspace()
        runBlocking {
            val sub = DispatcherHolder.instance().getUserId()
            userDao().insertAll(listOf(User(0, sub, null, "user@hivedisk.test", true, "Test", "Test User")))
        }
        start()
    }

    private fun open(route: String) {
        scenario!!.onActivity { it.navController!!.navigate(route) }
        awaitRoute(route)
    }

    private fun back(route: String) {
        scenario!!.onActivity { it.navController!!.popBackStack() }
        awaitRoute(route)
    }

    private fun tap(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    private fun awaitText(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test fun entriesGoWhereTheCodeSendsThem() {
        startSignedIn()
        open(Route.Settings.route)
        // The account row shows the user's e-mail once the state is loaded.
        awaitText("user@hivedisk.test")
        tap("Account")
        awaitRoute(Route.UserAccount.route)
        back(Route.Settings.route)
        tap("Encryption passphrase")
        awaitRoute(Route.PassphraseInfo.route)
        back(Route.Settings.route)
        tap("Report a problem")
        awaitRoute(Route.ReportProblem.route)
        back(Route.Settings.route)
        // The version line counts five taps, across recompositions, before the debug entry shows.
        repeat(4) { tap("Version") }
        compose.waitForIdle()
        assert(compose.onAllNodesWithText("Share debug logs").fetchSemanticsNodes().isEmpty())
        tap("Version")
        awaitText("Share debug logs")
    }

    @Test fun userAccountShowsTheUserAndSignsOutAfterConfirmation() {
        startSignedIn()
        open(Route.UserAccount.route)
        awaitText("Test User")
        awaitText("user@hivedisk.test")
        tap("Sign out")
        // The confirmation's button carries the row's text too: the last node is the dialog's.
        compose.onAllNodesWithText("Sign out").onLast().performClick()
        // Back to signed out, with the local data (here the user's row) cleared.
        compose.waitUntil(10_000) {
            runBlocking { !DispatcherHolder.instance().isAuthenticated() && userDao().getAllIds().isEmpty() }
        }
    }

    @Test fun deleteAccountDeletesOnTheBackendAndSignsOut() {
        startSignedIn()
        open(Route.UserAccount.route)
        compose.onNodeWithTag("USER_ACCOUNT_SCREEN_DELETE_ACCOUNT_TEST_TAG").performClick()
        awaitRoute(Route.DeleteAccount.route)
        compose.onNodeWithTag("DELETE_ACCOUNT_SCREEN_REQUEST_DELETE_ACCOUNT_TEST_TAG").performClick()
        // Nothing is deleted before the confirmation.
        assertFalse("DELETE /user" in standIns.backend.requestLog)
        compose.onNodeWithText("Delete").performClick()
        awaitRoute(Route.SignOut.route)
        assertTrue("DELETE /user" in standIns.backend.requestLog)
    }
}
