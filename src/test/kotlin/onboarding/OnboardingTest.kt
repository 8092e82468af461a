/*
 * Runs the onboarding screens of MainActivity as Compose tests, using signIn, startAt, awaitRoute,
 * compose and standIns from AppStandInTest. Each test signs in and sets up its case through the
 * gateway or the local database, such as a workspace, a cleared device or a referrer. It then
 * starts at a route and waits for texts, tags or the next route. Several tests end with
 * goHomeAndRelaunch, which checks that the workspace and read key were stored, so a new start
 * opens the file explorer. The last test reads the user key directly to compare keys across
 * passphrases and users.
 */
package onboarding

import androidx.activity.compose.setContent
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import app.backup.Route
import app.continuation.ProvidersModule
import app.database.dao.DatabaseDaos
import app.filesystem3.User
import app.persistence.DatabaseProvider
import app.result.OperationResult
import app.session.SessionProvider
import app.wiring.ServiceModules
import auth.model.KeyType
import com.cyrelor.android.hivedisk.AppStandInTest
import com.cyrelor.android.hivedisk.R
import com.cyrelor.android.modules.network.domain.model.UserProfile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Test

/**
 * The onboarding routes from MainActivity against the stand-ins: workspace creation, passphrase
 * validation, the referral sheet and the contribution opt-in.
 */
class OnboardingTest : AppStandInTest() {
    /**
     * A getter rather than a stored value, so it follows standIns.signIn.loginUser when a test
     * switches users.
     */
    private val sub get() = standIns.signIn.loginUser.sub

    /**
     * Fetches the profile again on each call; the cast fails the test if the gateway answers with
     * anything other than Success.
     */
    private fun profile() = runBlocking { (ServiceModules.getGateway()().getUser(sub) as OperationResult.Success).value }


    private fun text(id: Int) = context.getString(id)

    /**
     * Home, where the e-mail verification's success leads (its own test covers that step): the
     * explorer stores the workspace and its read key on the device, so a relaunch goes home.
     */
    private fun goHomeAndRelaunch() {
        // Navigates the running activity straight to the explorer root, skipping the screens in
        // between.
        scenario!!.onActivity { it.navController!!.navigate(Route.FileExplorerRoute.Root.route) }
        // Waits up to 20 s until the read key is in session storage and the local workspace check
        // reports true, so the relaunch has stored state to find.
        compose.waitUntil(20_000) {
            runBlocking { SessionProvider.getSessionStorage().getReadKey() != null && ProvidersModule.localWorkspaceCheckProvider().poll() as Boolean }
        }
        // Closing and starting again gives a new activity over the same stored state; reaching the
        // explorer route shows the relaunch goes home.
        scenario!!.close()
        start()
        awaitRoute(Route.FileExplorerRoute.Root.route)
    }

    @Test fun newUserCreatesTheWorkspaceGoesOnToContributionAndHome() {
        signIn()
        startAt(Route.Onboarding.OnboardingPassphrase.route)
        // No input is given on the passphrase screen, so the app itself must create the workspace;
        // 40 s allows for that before the contribution route appears.
        awaitRoute(Route.Onboarding.OnboardingContribution.route, 40_000)
        assertNotNull(profile().workspaceMutableRecordId)
        assertNotNull(profile().encryptedReadKey)
        // Workspace creation also posted to /subscriptions, which the backend's request log
        // records.
        assert("POST /subscriptions" in standIns.backend.requestLog)
        goHomeAndRelaunch()
    }

    @Test fun aReturningUserOnANewDeviceMustGiveTheRightPassphrase() {
        signIn()
        createWorkspace()
        // A passphrase the user chose: the profile keeps no defaulted one to unlock with.
        runBlocking { ServiceModules.getGateway()().updateUser(profile().copy(keyRoot = null, passphraseType = KeyType.USER.value)) }
        // A new device (its environment fetched): none of the workspace or its keys is stored, and the user signs in again.
        val environment = runBlocking { DatabaseDaos.environmentDao().loadSnapshot() }
        // Run on Dispatchers.IO because Room's clearAllTables refuses to run on the main thread.
        runBlocking(Dispatchers.IO) { DatabaseProvider.getDatabase().clearAllTables() }
        runBlocking { DatabaseDaos.environmentDao().saveSnapshot(environment); SessionProvider.getSessionStorage().clearAll(context) }
        signIn()
        startAt(Route.Onboarding.OnboardingPassphrase.route)
        val field = "PASSPHRASE_SCREEN_PASSPHRASE_TEXT_FIELD_TEST_TAG"
        val button = "PASSPHRASE_SCREEN_CONTINUE_BUTTON_TEST_TAG"
        compose.waitUntil(20_000) { compose.onAllNodes(hasText(text(R.string.passphrase_title))).fetchSemanticsNodes().isNotEmpty() }
        // The continue button starts disabled while the field is empty.
        compose.onNodeWithTag(button).assertIsNotEnabled()

        compose.onNodeWithTag(field).performTextInput("not the passphrase")
        compose.onNodeWithTag(button).performClick()
        compose.waitUntil(20_000) { compose.onAllNodes(hasText(text(R.string.passphrase_validation_error))).fetchSemanticsNodes().isNotEmpty() }
        // A wrong passphrase shows the validation error and leaves the route where it was.
        assertEquals(Route.Onboarding.OnboardingPassphrase.route, route)

        // The replacement overwrites the wrong text instead of appending to it.
        compose.onNodeWithTag(field).performTextReplacement(PASSPHRASE)
        compose.onNodeWithTag(button).performClick()
        awaitRoute(Route.Onboarding.OnboardingContribution.route)
        goHomeAndRelaunch()
    }

    @Test fun aReferredUserGetsTheReferralSheetAndKeepsTheReferrer() {
        signIn()
        // The backend recorded who invited the user before the first start.
        runBlocking { ServiceModules.getGateway()().createUser(UserProfile(null, null, referrerId = "friend", userId = sub)) }
        startAt(Route.Onboarding.OnboardingPassphrase.route)
        // Only the referral sheet's button is tapped; no passphrase is entered on this path.
        compose.waitUntil(40_000) { compose.onAllNodes(hasText(text(R.string.referral_get_started_button))).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(text(R.string.referral_get_started_button)).performClick()
        awaitRoute(Route.Onboarding.OnboardingContribution.route)
        // After the sheet, the profile still names 'friend' as referrer and has a workspace, so
        // the sheet's button led on through workspace creation.
        assertEquals("friend", profile().referrerId)
        assertNotNull(profile().workspaceMutableRecordId)
    }

    @Test fun acceptingContributionTurnsItOnInTheSettings() {
        signIn()
        createWorkspace()
        startAt(Route.Onboarding.OnboardingContribution.route)
        compose.waitUntil(20_000) { compose.onAllNodes(hasText(text(R.string.contribution_screen_title))).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag(contribution.CONTRIBUTION_SCREEN_CONTINUE_BUTTON_TEST_TAG).performClick()
        awaitRoute(Route.EmailVerification.route)
        // The tap leads to e-mail verification, and the settings row is polled until
        // mobileContributionEnabled is true; a missing row keeps the wait going.
        compose.waitUntil(20_000) { runBlocking { app.database.dao.settingsDao().loadSettings() }?.mobileContributionEnabled == true }
    }

    /**
     * EmailVerificationScreen with the app's view model over the current user and the resend use
     * case; the session renewal it starts the check with stays out (the stand-in sign-in serves
     * no renewal here), so the user row holds what the renewed ID token would say.
     */
    @Test fun emailVerificationSaysUnverifiedResendsThenMovesOnOnceVerified() {
        signIn()
        // verified is set by onSuccess. While offline is true the refresh task throws an
        // IOException, which drives the error dialog.
        var verified = false
        var offline = true
        // The view model is built by hand so its refresh task can be switched from failing to
        // passing during the test.
        val viewModel = app.onboarding3.OnboardingViewModel(
            analytics = { app.analytics.AnalyticsTracker },
            getCurrentUserUseCase = app.continuation.ProvidersModule.currentUserProviderProvider::get,
            refreshCurrentUserUseCase = { object : app.filesystem.ReconnectTask { override suspend fun reconnect() { if (offline) throw java.io.IOException("offline") } } },
            resendVerificationEmailUseCase = app.continuation.ProvidersModule.verificationEmailResenderProvider::get,
        )
        start().onActivity {
            // setContent replaces the activity's own screen with EmailVerificationScreen over this
            // view model.
            it.setContent { app.typography.AppTheme { emailverification.EmailVerificationScreen(viewModel, onSuccess = { verified = true }) } }
        }
        val email = standIns.signIn.loginUser.email
        compose.waitUntil(20_000) { compose.onAllNodes(hasText("We sent a link to $email", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        // A check that fails says so, and the user can check again.
        compose.onNodeWithTag("CHECK_EMAIL_VERIFIED_BUTTON_TEST_TAG").performClick()
        compose.waitUntil(20_000) { compose.onAllNodes(hasText(text(R.string.alert_message_error_checking_email_verification))).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(text(R.string.cta_ok)).performClick()
        // After the error is dismissed, the next check succeeds in refreshing but finds the user
        // row still unverified.
        offline = false
        compose.onNodeWithTag("CHECK_EMAIL_VERIFIED_BUTTON_TEST_TAG").performClick()
        compose.waitUntil(20_000) { compose.onAllNodes(hasText(text(R.string.alert_title_email_not_verified))).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(text(R.string.cta_continue)).performClick()

        compose.onNodeWithTag("RESEND_EMAIL_APP_BUTTON_TEST_TAG").performClick()
        compose.waitUntil(20_000) { compose.onAllNodes(hasText(text(R.string.verification_email_sent_message))).fetchSemanticsNodes().isNotEmpty() }
        // Exactly one mail reached the signed-in user's mailbox after the resend.
        assertEquals(1, standIns.backend.mailbox[standIns.signIn.loginUser.sub]?.size)

        runBlocking {
            val db = app.persistence.DatabaseProvider.getDatabase().userDao()
            db.update(db.getUserByRemoteId(standIns.signIn.loginUser.sub)!!.copy(emailVerified = true))
        }
        // The "sent" snackbar lies over the buttons until it times out.
        compose.waitUntil(20_000) { compose.onAllNodes(hasText(text(R.string.verification_email_sent_message))).fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithTag("CHECK_EMAIL_VERIFIED_BUTTON_TEST_TAG").performClick()
        // waitForIdle lets the click's work settle; verified turns true only when the screen calls
        // onSuccess.
        compose.waitForIdle()
        compose.waitUntil(20_000) { verified }
    }

    @Test fun theUserKeyComesFromThePassphraseAndTheUser() {
        signIn()
        val keys = runBlocking { app.modules.ModuleRegistry.clockModule.get() }
        // Each call parses the passphrase with the user key creator and reads the resulting user
        // key back as a list, so keys compare by content.
        fun userKey(passphrase: String) = runBlocking {
            app.continuation.ProvidersModule.userKeyCreatorProvider().parseToken(passphrase)
            keys.getUserKey()!!.toList()
        }
        val first = userKey(PASSPHRASE)
        // The same passphrase gives the same key, and a different passphrase a different key.
        assertEquals(first, userKey(PASSPHRASE))
        assertNotEquals(first, userKey("another passphrase"))
        // Signing in as a newly added account makes the last call derive the key for another user,
        // so the same passphrase must give a different key.
        standIns.signIn.loginUser = standIns.signIn.addUser("other@hivedisk.test")
        signIn()
        assertNotEquals(first, userKey(PASSPHRASE))
    }
}
