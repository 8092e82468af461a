package com.cyrelor.android.hivedisk

import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import app.backup.MoveQuery
import app.backup.Route
import app.intent.NavigationHelper.navigateTo
import app.move.composables.MoveScreen
import app.navigation.args.NavArgs
import com.cyrelor.android.modules.ui.navigation.NavigationViewModel

/**
 * The move route (its arguments as a query, [MoveQuery]): the move screen on one folder of the
 * destination. Opening a folder stacks another move entry with the same source; going up pops one;
 * closing pops every move entry, or, when the move was the whole back stack (a share from another
 * app), opens the file explorer's root.
 */
fun NavGraphBuilder.moveDestinations(navController: NavHostController) {
    composable(MoveQuery.getQuery(), arguments = NavArgs.Parser.getNavArguments()) { entry ->
        val source = NavArgs.Parser.parseSource(entry.arguments)
        val navigationViewModel = viewModel<NavigationViewModel>(LocalContext.current as ComponentActivity, factory = NavigationViewModel.factory)
        MoveScreen(
            destination = NavArgs.Parser.parseDestination(entry.arguments),
            onCancel = { closeMove(navController) },
            onMoveConfirmed = navigationViewModel::trackMoveConfirmed,
            onNavigateUp = { navController.popBackStack() },
            onNavigateToDirectory = { destination ->
                navController.navigate(Route.Move(NavArgs.Parser.Arguments(destination, source)).route)
            },
            source = source,
        )
    }
}

private fun closeMove(navController: NavHostController) {
    val moveRoute = MoveQuery.getQuery()
    while (navController.currentDestination?.route == moveRoute && navController.previousBackStackEntry != null) {
        navController.popBackStack()
    }
    val home = Route.FileExplorerRoute.Root.route
    if (navController.currentDestination?.route == moveRoute && navController.graph.findNode(home) != null) {
        navController.navigateTo(home)
    }
}
