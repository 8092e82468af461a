/*
 * Builds the settings section: the settings list and the screens its entries open. Each screen is
 * wired to pop the back stack when left, and most show the settings tab of the bottom bar.
 * Navigation from the list and from the user account screen goes through the local open helper.
 * The helper first checks that the target route exists in the graph. A route with no destination
 * then leaves the user where they are, instead of reaching NavController.navigate, which throws
 * for a route it cannot match.
 */
package com.cyrelor.android.hivedisk

import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import app.account.deleteaccount.DeleteAccountScreen
import app.account.deleteaccount.UserAccountScreen
import app.backup.Route
import app.navigation.NavigateToSignOutRefC
import app.navigation.NavigateToSignOutRefD
import app.navigation.PopBackStackRefI
import app.navigation.PopBackStackRefM
import app.navigation.PopBackStackRefP
import app.navigation.PopBackStackRefQ
import app.navigation.PopBackStackRefR
import app.navigation.ShowIntercomRef
import app.ui.composables.MenuItem
import com.cyrelor.android.modules.ui.navigation.NavigationViewModel
import contribution.SettingsContributionScreen
import referral.link.ReferralLinkScreen
import report.problem.ReportProblemScreen
import settings.composables.SettingsScreen

/**
 * The settings section: the settings list and the screens its entries open.
 */
fun NavGraphBuilder.settingsDestinations(navController: NavHostController) {
    // Entries whose screen is not in the app yet stay where they are.
    fun open(route: String) {
        // The lookup runs at click time against the whole graph set on the controller, so routes
        // registered by other destination builders are found too.
        if (navController.graph.findNode(route) != null) navController.navigate(route)
    }
    composable(Route.Settings.route) {
        // Scoped to the activity rather than to this back stack entry, so this screen shares one
        // NavigationViewModel with every other screen that asks for it with the activity as owner.
        val navigationViewModel = viewModel<NavigationViewModel>(
            LocalContext.current as ComponentActivity,
            factory = NavigationViewModel.factory,
        )
        SettingsScreen(
            bottomNavigationBar = { AppBottomNavigationBar(navController, MenuItem.SETTINGS) },
            onNavigateToContactSupport = ShowIntercomRef(navigationViewModel),
            onNavigateToContributionScreen = { open(Route.Contribution.route) },
            onNavigateToPassphraseInfoScreen = { open(Route.PassphraseInfo.route) },
            onNavigateToPelriLorScreen = { open(Route.PelriLorSettings.route) },
            onNavigateToReportProblemScreen = { open(Route.ReportProblem.route) },
            onNavigateToUserAccountScreen = { open(Route.UserAccount.route) },
        )
    }
    composable(Route.UserAccount.route) {
        UserAccountScreen(
            bottomNavigationBar = { AppBottomNavigationBar(navController, MenuItem.SETTINGS) },
            navigateUp = PopBackStackRefI(navController),
            onNavigateToDeleteAccountScreen = { open(Route.DeleteAccount.route) },
            onNavigateToSignOutScreen = NavigateToSignOutRefC(navController),
        )
    }
    // Reached only from the user account screen through open. Leaving pops back to that screen,
    // and sign-out goes through its own navigation reference.
    composable(Route.DeleteAccount.route) {
        DeleteAccountScreen(
            bottomNavigationBar = { AppBottomNavigationBar(navController, MenuItem.SETTINGS) },
            navigateUp = PopBackStackRefM(navController),
            onNavigateToSignOutScreen = NavigateToSignOutRefD(navController),
        )
    }
    composable(Route.ReportProblem.route) {
        ReportProblemScreen(
            bottomNavigationBar = { AppBottomNavigationBar(navController, MenuItem.SETTINGS) },
            onNavigateBack = PopBackStackRefP(navController),
        )
    }
    // Unlike the other screens here, it has no bottom bar and offers only a close action that pops
    // the back stack.
    composable(Route.ReferralLink.route) {
        ReferralLinkScreen(onClose = PopBackStackRefQ(navController))
    }
    composable(Route.Contribution.route) {
        SettingsContributionScreen(
            bottomNavigationBar = { AppBottomNavigationBar(navController, MenuItem.SETTINGS) },
            onNavigateBack = PopBackStackRefR(navController),
        )
    }
}
