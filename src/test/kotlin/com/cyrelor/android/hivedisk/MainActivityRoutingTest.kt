package com.cyrelor.android.hivedisk

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.text.TextLayoutResult
import app.backup.Route
import app.database.dao.DatabaseDaos
import app.filesystem3.AuthSession
import app.modules.ModuleRegistry
import app.persistence.DatabaseProvider
import app.session.SessionProvider
import auth.model.Authentication
import authentication.AuthenticationProvider
import authenticationdi.authenticationInitializerKey
import dispatch.DispatcherHolder
import com.cyrelor.android.modules.ui.navigation.NavigationUiState
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import migrationinjection.getMigrator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import session.SessionEvent
import session.sessionEvents

/**
 * The top-level routing from MainActivity: what a signed-out user sees (the environment fetched on
 * a fresh install, the free plan, the terms), where a new and a returning user go, the pending
 * migrations before home, a share, and a session that ends. Native graphics: the terms link is
 * found by its place in the laid-out text.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityRoutingTest : AppStandInTest() {

    private val uiState: NavigationUiState?
        get() {
            var state: NavigationUiState? = null
            scenario!!.onActivity { state = it.navigationViewModel.uiState.value }
            return state
        }

    private fun awaitState(state: NavigationUiState) =
        compose.waitUntil(20_000) { uiState == state }

    /** Signed in by the app's sign-in (session and user stored), with the onboarding's workspace. */
    private fun signInWithWorkspace(migrated: Boolean = true) {
        signIn(migrated)
        createWorkspace()
    }

    @Test fun aFreshSignedOutStartShowsAuthenticationWithTheFreePlan() {
        // A fresh install: no environment stored yet.
        runBlocking(Dispatchers.IO) { DatabaseProvider.getDatabase().clearAllTables() }
        start()
        awaitRoute(Route.Authentication.route)
        compose.waitUntil(20_000) {
            compose.onAllNodesWithSubstring("10\u2009GB of free space").isNotEmpty()
        }
        compose.onNodeWithTag("AUTHENTICATION_SCREEN_CONTINUE_BUTTON_TEST_TAG").assertExists()
    }

    @Test fun aFreshInstallFetchesTheEnvironmentWhenFirstRead() {
        runBlocking(Dispatchers.IO) { DatabaseProvider.getDatabase().clearAllTables() }
        val environment = runBlocking { DatabaseDaos.environmentDao().loadSnapshot() }
        assertEquals(standIns.backendUrl to standIns.signIn.clientId, environment.platformUrl to environment.zitadelClientId)
    }

    @Test fun theTermsLinkOpensTheFullTerms() {
        start()
        awaitRoute(Route.Authentication.route)
        val eula = compose.onNode(hasText("terms of use", substring = true))
        val layouts = mutableListOf<TextLayoutResult>()
        eula.fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(layouts)
        val link = layouts[0].getBoundingBox(layouts[0].layoutInput.text.indexOf("terms of use") + 2)
        eula.performTouchInput { click(link.center) }
        compose.onNodeWithText("Full").assertIsSelected()
        compose.onNodeWithText("These terms govern", substring = true).assertExists()
    }

    @Test fun signInTakesANewUserToOnboardingNamedToTheFlagService() {
        // A gate on for this user alone: the sign-in names the user to the feature experiments.
        standIns.flags.setGate("android_photo_backup", userId = standIns.signIn.loginUser.sub)
        start()
        awaitRoute(Route.Authentication.route)
        compose.onNodeWithTag("AUTHENTICATION_SCREEN_CONTINUE_BUTTON_TEST_TAG").performClick()
        awaitState(NavigationUiState.NavigateToOnboarding)
        assertTrue(com.statsig.androidsdk.Statsig.checkGate("android_photo_backup"))
    }

    @Test fun aSignedInUserWithAWorkspaceLandsOnHome() {
        signInWithWorkspace()
        start()
        awaitState(NavigationUiState.NavigateToSettings)
        awaitRoute(Route.FileExplorerRoute.Root.route)
    }

    @Test fun pendingMigrationsRunBeforeHome() {
        signInWithWorkspace(migrated = false)
        start()
        awaitRoute(Route.Migration.route)
        awaitState(NavigationUiState.NavigateToSettings)
        assertFalse(runBlocking { getMigrator().hasPendingMigrations() })
        // The free plan migration subscribed the account the workspace was made without.
        assertTrue(runBlocking { ModuleRegistry.contentModule().getAccounting(refresh = true)!!.hasSubscriptions })
    }

    @Test fun aShareGoesToTheMoveConfirmation() {
        signInWithWorkspace()
        val uri = Uri.parse("content://media/external/images/1")
        start(Intent(context, MainActivity::class.java).setAction(Intent.ACTION_SEND).setType("image/*").apply {
            clipData = ClipData.newRawUri(null, uri)
        })
        awaitState(NavigationUiState.NavigateToConfirmMoveScreen(listOf(uri)))
    }

    @Test fun aShareWithNoUrisGoesHome() {
        signInWithWorkspace()
        start(Intent(context, MainActivity::class.java).setAction(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "notes"))
        awaitState(NavigationUiState.NavigateToStorageOrCleanUp)
        awaitRoute(Route.FileExplorerRoute.Root.route)
    }

    @Test fun anEndedSessionReturnsToLoadingAndRoutesAgain() {
        signInWithWorkspace()
        start()
        awaitState(NavigationUiState.NavigateToSettings)
        runBlocking {
            SessionProvider.getSessionStorage().clearAll(context)
            sessionEvents.emit(SessionEvent.SignedOut)
        }
        awaitRoute(Route.Authentication.route)
        assertEquals(NavigationUiState.NavigateToAuthentication, uiState)
    }
}

private fun ComposeTestRule.onAllNodesWithSubstring(text: String) =
    onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes()
