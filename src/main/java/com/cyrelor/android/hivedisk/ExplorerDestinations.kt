package com.cyrelor.android.hivedisk

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import app.backup.Route
import app.fileexplorer.FileExplorerScreen
import app.ui.composables.MenuItem
import com.cyrelor.android.modules.logger.di.Log

/**
 * The file explorer's routes: `file_explorer/root` (the workspace's volume) and
 * `file_explorer/nested/{id}` (a folder, by its local id), each with the bottom bar on Home.
 * Opening a folder pushes its route; back pops it. Other areas' screens are reached by route.
 */
fun NavGraphBuilder.explorerDestinations(navController: NavHostController) {
    composable(Route.FileExplorerRoute.Root.route) {
        ExplorerDestination(navController, directoryId = null)
    }
    composable(
        "file_explorer/nested/{id}",
        arguments = listOf(navArgument("id") { type = NavType.LongType }),
    ) { entry ->
        ExplorerDestination(navController, directoryId = entry.arguments?.getLong("id"))
    }
}

@androidx.compose.runtime.Composable
private fun ExplorerDestination(navController: NavHostController, directoryId: Long?) {
    FileExplorerScreen(
        directoryId = directoryId,
        bottomNavigationBar = { AppBottomNavigationBar(navController, MenuItem.HOME) },
        onNavigateBack = { navController.popBackStack() },
        onNavigateToDirectory = { folder -> navController.navigate(Route.FileExplorerRoute.Nested(folder).route) },
        // A route whose screen is not in the app yet matches no destination: it is logged and ignored.
        onNavigateToRoute = { route ->
            runCatching { navController.navigate(route) }
                .onFailure { Log.w("[NAVIGATION] No destination for $route.", it) }
        },
    )
}
