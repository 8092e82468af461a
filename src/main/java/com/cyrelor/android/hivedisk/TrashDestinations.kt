package com.cyrelor.android.hivedisk

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import app.backup.Route
import app.ui.composables.MenuItem
import trash.ui.TrashScreen

/**
 * The trash route (opened from the explorer's header), with the bottom bar on Home; leaving it
 * goes back to the explorer it came from.
 */
fun NavGraphBuilder.trashDestinations(navController: NavHostController) {
    composable(Route.Trash.route) {
        TrashScreen(
            bottomNavigationBar = { AppBottomNavigationBar(navController, MenuItem.HOME) },
            onNavigateToFileExplorer = { navController.popBackStack() },
        )
    }
}
