package com.cyrelor.android.hivedisk

import androidx.compose.ui.platform.LocalConfiguration
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.window.core.layout.WindowSizeClass
import app.backup.Route
import app.intent.NavigationHelper.navigateTo
import app.navigation.NavigateToSignOutRefC
import app.navigation.NavigateToSignOutRefD
import app.navigation.PopBackStackRefI
import contribution.OnboardingContributionScreen
import emailverification.EmailVerificationScreen
import onboarding.composables.PassphraseScreen

/**
 * The onboarding routes, in the order a new user goes through them: the passphrase (create the
 * workspace, or unlock an existing one; then the referral sheet), the storage contribution opt-in,
 * the email verification, then home.
 */
fun NavGraphBuilder.onboardingDestinations(navController: NavHostController) {
    composable(Route.Onboarding.OnboardingPassphrase.route) {
        val configuration = LocalConfiguration.current
        PassphraseScreen(
            presentationMode = WindowSizeClass.compute(
                configuration.screenWidthDp.toFloat(),
                configuration.screenHeightDp.toFloat(),
            ).windowHeightSizeClass,
            onCompleted = { navController.navigateTo(Route.Onboarding.OnboardingContribution.route) },
            onNavigateToSignOutScreen = NavigateToSignOutRefC(navController),
        )
    }
    composable(Route.Onboarding.OnboardingContribution.route) {
        OnboardingContributionScreen(
            onCompleted = { navController.navigate(Route.EmailVerification.route) },
            onNavigateToSignOutScreen = NavigateToSignOutRefD(navController),
        )
    }
    composable(Route.EmailVerification.route) {
        EmailVerificationScreen(
            onSuccess = {
                // Home has a destination only once the file explorer is in the app.
                val home = Route.FileExplorerRoute.Root.route
                if (navController.graph.findNode(home) != null) navController.navigateTo(home)
            },
            onBackClick = PopBackStackRefI(navController),
        )
    }
}
