/*
 * Drives the settings section of MainActivity under Robolectric with Compose test finders,
 * building on setup inherited from AppStandInTest (signIn, createWorkspace, start, awaitRoute,
 * route, scenario, compose, context, standIns). Each test first calls startSignedIn, which must
 * come before navigate, back and awaitStartedActivity because those dereference scenario with !!.
 * Routes are pushed and popped on the activity's navController inside onActivity, and each move is
 * confirmed through awaitRoute. Results are read from the test doubles and the platform:
 * Robolectric's record of started intents, the backend's requestLog, WorkManager's work infos, the
 * clipboard and the application locales. Polling waits use waitUntil, which fails the test when
 * its time limit runs out.
 */
package com.cyrelor.android.hivedisk

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import app.backup.Route
import app.database.dao.userDao
import app.flags.FeatureGateRequest
import com.cyrelor.android.modules.ui.navigation.NavigationUiState
import dispatch.DispatcherHolder
import kotlinx.coroutines.runBlocking
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithTag
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import androidx.compose.ui.test.isToggleable
import androidx.core.app.LocaleManagerCompat
import androidx.test.core.app.ActivityScenario
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import app.routes.Routes
import com.cyrelor.android.modules.ui.language.selection.LanguageSelectionActivity
import java.io.File
import java.util.zip.ZipInputStream
import org.junit.Assert.assertEquals
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import io.intercom.android.sdk.Intercom
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI

/**
 * The settings section from the app's start, against the stand-ins.
 */
class SettingsTest : AppStandInTest() {

    /**
     * Signed in with a workspace: the app settles on its home state, from where the tests open the
     * settings routes.
     */
    private fun startSignedIn() {
        signIn()
        createWorkspace()
        startSettled()
    }

    private fun startSettled() {
        start()
        // Polls for up to 20 seconds. The state is read inside onActivity, on the main thread, and
        // copied to a local so the predicate can compare it. The wait ends only when the
        // navigation state equals NavigateToSettings.
        compose.waitUntil(20_000) {
            var state: NavigationUiState? = null
            scenario!!.onActivity { state = it.navigationViewModel.uiState.value }
            state == NavigationUiState.NavigateToSettings
        }
        // Lets pending recompositions finish, so the first finder calls in a test see the settled
        // tree rather than a partial one.
        compose.waitForIdle()
    }

    private fun navigate(route: String) {
        // Runs on the main thread through onActivity. The !! fails the test if the activity has
        // not set its controller yet.
        scenario!!.onActivity { it.navController!!.navigate(route) }
        awaitRoute(route)
    }

    private fun back(route: String) {
        // The caller names the route it expects to land on, so a back stack holding something
        // other than the expected entry fails in awaitRoute instead of going unnoticed.
        scenario!!.onActivity { it.navController!!.popBackStack() }
        awaitRoute(route)
    }

    /**
     * Scrolls first so rows below the visible part of the list can be clicked. onNodeWithText
     * fails when no node, or more than one node, carries the text.
     */
    private fun tap(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    /**
     * Collects all matching nodes, so a missing text counts as "not yet" and the poll continues,
     * where onNodeWithText would fail at once.
     */
    private fun awaitText(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun awaitStartedActivity(): Intent {
        var started: Intent? = null
        // nextStartedActivity takes the next intent from Robolectric's queue, or null when the
        // queue is empty. The `started ?:` keeps an intent once it is found, so later polls do not
        // take further intents from the queue.
        compose.waitUntil(10_000) { scenario!!.onActivity { started = started ?: shadowOf(it).nextStartedActivity }; started != null }
        return started!!
    }

    @Test fun entriesGoWhereTheCodeSendsThem() {
        startSignedIn()
        navigate(Route.Settings.route)
        // The account row shows the user's e-mail once the state is loaded.
        awaitText("user@hivedisk.test")
        // Each entry is checked the same way: tap, confirm the route, then pop back to Settings so
        // the next tap finds the settings list again.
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
        // The debug entry shares the log zip.
        File(context.filesDir, "logs").apply { mkdirs() }.resolve("log.txt").writeText("[SETTINGS] a log line")
        tap("Share debug logs")
        // The started activity is a chooser whose EXTRA_INTENT holds the share intent. Only the
        // last path segment of its EXTRA_STREAM URI is checked, for example .../logs.zip gives
        // "logs.zip".
        val shared = awaitStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("logs.zip", shared.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!.lastPathSegment)
    }

    @Test fun gatedRowsShowOnlyWithTheirGatesOnAndOpenTheirScreens() {
        startSignedIn()
        navigate(Route.Settings.route)
        awaitText("user@hivedisk.test")
        // The list's rows (the bottom bar names the photo backup tab too).
        fun rows(text: String) = compose.onAllNodes(hasText(text) and hasAnyAncestor(hasScrollAction())).fetchSemanticsNodes()
        assertTrue(rows("Photo backup").isEmpty())
        assertTrue(rows("Share logs").isEmpty())
        // Turned on in the flag service, they show from the next start.
        standIns.flags.setGate(FeatureGateRequest.PelriLor.key)
        standIns.flags.setGate(FeatureGateRequest.ShareLogs.key)
        // Closing destroys the current activity, so startSettled launches a fresh one that reads
        // the gates set just above.
        scenario!!.close()
        startSettled()
        navigate(Route.Settings.route)
        compose.waitUntil(10_000) { rows("Photo backup").isNotEmpty() }
        // Uses the same list-only matcher instead of tap. tap would also match the bottom bar's
        // label, and onNodeWithText fails on two nodes.
        compose.onNode(hasText("Photo backup") and hasAnyAncestor(hasScrollAction())).performScrollTo().performClick()
        awaitRoute("photo_backup_settings")
        back(Route.Settings.route)
        File(context.filesDir, "logs").apply { mkdirs() }.resolve("log.txt").writeText("[SETTINGS] a log line")
        tap("Share logs")
        val shared = awaitStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("logs.zip", shared.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!.lastPathSegment)
    }

    @Test fun userAccountShowsTheUserAndSignsOutAfterConfirmation() {
        startSignedIn()
        navigate(Route.UserAccount.route)
        awaitText("Test User")
        awaitText("user@hivedisk.test")
        tap("Sign out")
        // The confirmation's button carries the row's text too: the last node is the dialog's.
        compose.onAllNodesWithText("Sign out").onLast().performClick()
        // Back to signed out, with the local data (here the user's row) cleared.
        compose.waitUntil(10_000) {
            // Suspend calls run through runBlocking on every poll. The wait ends only when both
            // the session is gone and the user table has no ids.
            runBlocking { !DispatcherHolder.instance().isAuthenticated() && userDao().getAllIds().isEmpty() }
        }
    }

    @Test fun deleteAccountDeletesOnTheBackendAndSignsOut() {
        startSignedIn()
        navigate(Route.UserAccount.route)
        compose.onNodeWithTag("USER_ACCOUNT_SCREEN_DELETE_ACCOUNT_TEST_TAG").performClick()
        awaitRoute(Route.DeleteAccount.route)
        compose.onNodeWithTag("DELETE_ACCOUNT_SCREEN_REQUEST_DELETE_ACCOUNT_TEST_TAG").performClick()
        // Nothing is deleted before the confirmation.
        assertFalse("DELETE /user" in standIns.backend.requestLog)
        compose.onNodeWithText("Delete").performClick()
        // The SignOut route is where the app goes once the backend deletion has gone through; the
        // log check below confirms the DELETE reached the backend.
        awaitRoute(Route.SignOut.route)
        assertTrue("DELETE /user" in standIns.backend.requestLog)
    }

    private fun contributionWork() = WorkManager.getInstance(context)
        .getWorkInfosByTag("SEND_MOBILE_CONTRIBUTION_WORKER_TAG").get().filter { !it.state.isFinished }

    @Test fun contributionOnSchedulesTheSenderOnceAndOffStopsIt() {
        startSignedIn()
        navigate(Route.Contribution.route)
        // onNode fails unless exactly one toggleable node is on the contribution screen.
        compose.onNode(isToggleable()).performClick()
        compose.waitUntil(10_000) { contributionWork().size == 1 }
        // Another start (as each app start does) keeps the one scheduled request.
        runBlocking { Routes.exportFlow()().clearCache(context) }
        // The count must still be one after the second start, not two.
        assertEquals(1, contributionWork().size)
        val driver = WorkManagerTestInitHelper.getTestDriver(context)!!
        // Marks the periodic request's constraints and period delay as met, so the test driver
        // lets it run now instead of waiting.
        contributionWork().single().id.let { driver.setAllConstraintsMet(it); driver.setPeriodDelayMet(it) }
        compose.waitUntil(10_000) { "POST /v1/nodeAccountContribution" in standIns.backend.requestLog }
        // The stand-in took the report: its signature verified against the key the app sent.
        compose.waitUntil(10_000) { standIns.backend.acceptedContributions.isNotEmpty() }
        compose.onNode(isToggleable()).performClick()
        // Switching off must cancel the request. Cancelled work counts as finished, so the
        // filtered list becomes empty.
        compose.waitUntil(10_000) { contributionWork().isEmpty() }
    }

    @Test fun reportProblemOpensTheEmailWithTheLogZip() {
        startSignedIn()
        val mailto = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        // Registers a mail activity for a mailto SENDTO intent; without this entry Robolectric's
        // package manager resolves no handler for it.
        shadowOf(context.packageManager).addResolveInfoForIntent(
            mailto, ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "mail.app"; name = "Mail" } },
        )
        // A day's log, as the file logger leaves it.
        File(context.filesDir, "logs").apply { mkdirs() }.resolve("log.txt").writeText("[SETTINGS] a log line")
        navigate(Route.ReportProblem.route)
        tap("Send report")
        val email = awaitStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        // single() also fails when more than one recipient is set.
        assertEquals("support@vendor.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
        val zip = email.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("logs.zip", zip.lastPathSegment)
        // The attached content URI stands for the zip in the logs folder.
        ZipInputStream(File(context.filesDir, "logs/logs.zip").inputStream()).use { assertEquals("log.txt", it.nextEntry!!.name) }
    }

    @Test fun referralLinkIsShownCopiedAndShared() {
        startSignedIn()
        navigate(Route.ReferralLink.route)
        compose.waitUntil(10_000) {
            // substring = true matches any text that contains the fragment, so the whole link does
            // not have to be known.
            compose.onAllNodesWithText("referral_code=", substring = true).fetchSemanticsNodes().isNotEmpty()
        }
        compose.onNodeWithTag("REFERRAL_LINK_FIELD_TEST_TAG").performClick()
        val clipboard = context.getSystemService(ClipboardManager::class.java)!!
        // Takes the first clip item. toString is needed because the clip holds a CharSequence.
        val link = clipboard.primaryClip!!.getItemAt(0).text.toString()
        // The link is passed as the failure message, so a wrong clip shows its text.
        assertTrue(link, link.contains("referral_code="))
        tap("Share link")
        var chooser: Intent? = null
        // Read once, without waiting. The chooser's inner intent must carry exactly the link that
        // was copied.
        scenario!!.onActivity { chooser = shadowOf(it).nextStartedActivity }
        assertEquals(link, chooser!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test fun languageChoiceIsAppliedAndNamedInSettings() {
        startSignedIn()
        navigate(Route.Settings.route)
        tap("Language")
        var started: Intent? = null
        scenario!!.onActivity { started = shadowOf(it).nextStartedActivity }
        // Robolectric records started activities but does not launch them, so the test launches
        // the recorded intent itself. use closes that scenario afterwards.
        ActivityScenario.launch<LanguageSelectionActivity>(started!!).use {
            tap("Français")
            // get(0) is null when no application locale is set, which keeps the poll going instead
            // of throwing.
            compose.waitUntil(10_000) { LocaleManagerCompat.getApplicationLocales(context).get(0)?.language == "fr" }
        }
        // The system starts the app's screen anew in the chosen language.
        RuntimeEnvironment.setQualifiers("fr")
        // Recreating after the qualifier change makes resources resolve in French, as a system
        // locale switch would.
        scenario!!.recreate()
        // route comes from the base class. "loading" is treated as not yet settled.
        compose.waitUntil(20_000) { route.let { it != null && it != "loading" } }
        navigate(Route.Settings.route)
        awaitText("Français")
    }

    @Test fun explorerRootShowsStorageUsedAndTotalFromTheBackend() {
        startSignedIn()
        navigate("file_explorer/root")
        // Used: the workspace's blocks on the backend (one decimal); total: the free plan's 10 GiB.
        val figures = Regex("[1-9][0-9]*\\.0\u2009B of 10\u2009GB used")
        compose.waitUntil(10_000) {
            // A custom matcher, because it applies the regex to every text entry of a node, which
            // hasText does not.
            compose.onAllNodes(SemanticsMatcher("storage figures") { node ->
                node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { figures.matches(it.text) }
            }).fetchSemanticsNodes().isNotEmpty()
        }
    }

    @Test fun contactSupportRegistersTheUserAndPresentsIntercom() {
        // The build's keys are placeholders that Intercom refuses: the test initializes it with
        // keys of the right shape. Its hosts go to a closed loopback port for the rest of the run
        // (Intercom stays initialized in this sandbox).
        val default = ProxySelector.getDefault()
        // The type check wraps the default selector only once per JVM, so repeated runs do not
        // stack one wrapper inside another.
        if (default !is IntercomToLoopback) ProxySelector.setDefault(IntercomToLoopback(default))
        Intercom.initialize(context, "android_sdk-" + "0".repeat(40), "standin")
        startSignedIn()
        navigate(Route.Settings.route)
        tap("Contact support")
        val userId = runBlocking { DispatcherHolder.instance().getUserId() }
        // Polls Intercom's logged-in attributes until their userId equals the app's own user id,
        // which shows that the support tap registered the user.
        compose.waitUntil(10_000) { Intercom.client().fetchLoggedInUserAttributes()?.userId == userId }
        val started = awaitStartedActivity()
        // The whole intent is used as the failure message. Only the package prefix of the started
        // component's class is checked.
        assertTrue(started.toString(), started.component!!.className.startsWith("io.intercom"))
    }

    private class IntercomToLoopback(private val default: ProxySelector) : ProxySelector() {
        /**
         * Hosts ending in intercom.com or intercom.io get a loopback HTTP proxy. Every other URI
         * goes to the wrapped default selector, and a null host counts as empty.
         */
        override fun select(uri: URI) = if (uri.host.orEmpty().let { it.endsWith("intercom.com") || it.endsWith("intercom.io") })
            listOf(Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", 9))) else default.select(uri)
        /**
         * Connection failures are ignored, so failed Intercom calls do not affect the selector.
         */
        override fun connectFailed(uri: URI, address: SocketAddress, e: IOException) = Unit
    }
}
