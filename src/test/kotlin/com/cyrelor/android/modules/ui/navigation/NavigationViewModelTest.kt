/*
 * Builds NavigationViewModel so that every dependency except the authentication check throws when
 * used, which makes the test fail if routing a signed-out user touches anything else. The check is
 * the real AuthenticationChecker over an AuthenticationManager, and the only source it is meant to
 * reach reports no session. After handleIncomingIntent, the test pumps the main looper until
 * uiState is set or ten seconds pass, then expects the authentication route.
 */
package com.cyrelor.android.modules.ui.navigation

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.filesystem.AuthenticationChecker
import app.storage.AuthenticationSource
import authentication.AuthenticationManager
import app.filesystem3.AuthSession
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Top-level routing through the real authentication check: with no stored session, the first
 * screen is authentication and nothing else is asked.
 */
@RunWith(RobolectricTestRunner::class)
class NavigationViewModelTest {

    /**
     * Reports no stored session: hasAuthentication is false and the stored state is null.
     * getAuthentication throws, so reaching it would fail the test; the save and token calls do
     * nothing.
     */
    private val noSession = object : AuthenticationSource {
        override suspend fun getAuthentication(): AuthSession = error("no session")
        override suspend fun hasAuthentication() = false
        override suspend fun getAuthenticationState(): String? = null
        override suspend fun saveAuthenticationState(authState: String) = Unit
        override suspend fun saveAuthentication(authentication: AuthSession) = Unit
        override suspend fun setToken(token: String?) = Unit
    }

    @Test fun signedOutUserIsRoutedToAuthentication() {
        // The first and third providers throw, so the test passes only if the manager answers from
        // noSession alone.
        val manager = AuthenticationManager({ error("not reached") }, { noSession }, { error("not reached") })
        val viewModel = NavigationViewModel(
            context = ApplicationProvider.getApplicationContext(),
            analytics = { error("not reached") },
            checkLocalWorkspaceUseCase = { error("not reached") },
            featureExperiment = { error("not reached") },
            getCurrentUserUseCase = { error("not reached") },
            isUserAuthenticatedUseCase = { AuthenticationChecker { manager } },
            migrationManager = { error("not reached") },
            observeRunningFileOperationsCountUseCase = { error("not reached") },
            refreshEnvironmentUseCase = { error("not reached") },
            showIntercomHomeUseCase = { error("not reached") },
            startMobileContributionUseCase = { error("not reached") },
            stopMobileContributionUseCase = { error("not reached") },
            updateSettingsUseCase = { error("not reached") },
        )
        viewModel.handleIncomingIntent()
        // The state is set asynchronously, so the loop idles the Robolectric main looper and
        // sleeps in 20 ms steps. The 10 s deadline ends the wait, so a state that is never set
        // reaches the assertion as null instead of hanging the test.
        val deadline = System.currentTimeMillis() + 10_000
        while (viewModel.uiState.value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(NavigationUiState.NavigateToAuthentication, viewModel.uiState.value)
    }
}
