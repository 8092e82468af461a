/*
 * Registers the photo backup screens. The root folder and every nested folder reuse one screen and
 * differ only in the folder id they pass. Each opened folder pushes another nested entry, so back
 * walks up through the chain. The photo backup settings screen shows the settings tab of the
 * bottom bar rather than the photo backup tab.
 */
package com.cyrelor.android.hivedisk

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import app.backup.Route
import app.navigation.PopBackStackRefP
import app.pelrilor.ui.PelriLorScreen
import app.pelrilor.ui2.PelriLorSettingsScreen
import app.ui.composables.MenuItem

/** Photo backup: its folder (root and nested) under the bottom bar's tab, and its settings. */
fun NavGraphBuilder.pelriLorDestinations(navController: NavHostController) {
    composable("photo_backup/root") {
        PelriLorScreen(
            directoryId = null,
            bottomNavigationBar = { AppBottomNavigationBar(navController, MenuItem.PHOTO_BACKUP) },
            onOpenDirectory = { navController.navigate("photo_backup/nested/$it") },
            onNavigateBack = PopBackStackRefP(navController),
            onNavigateToRoute = { navController.navigate(it) },
        )
    }
    // The id travels as a path segment. A missing or non-numeric value becomes a null directoryId,
    // which is the same value the root route passes.
    composable("photo_backup/nested/{id}") { entry ->
        PelriLorScreen(
            directoryId = entry.arguments?.getString("id")?.toLongOrNull(),
            bottomNavigationBar = { AppBottomNavigationBar(navController, MenuItem.PHOTO_BACKUP) },
            onOpenDirectory = { navController.navigate("photo_backup/nested/$it") },
            onNavigateBack = PopBackStackRefP(navController),
            onNavigateToRoute = { navController.navigate(it) },
        )
    }
    // This is the route the settings list opens through its open helper, which is why it keeps the
    // settings tab selected.
    composable(Route.PelriLorSettings.route) {
        PelriLorSettingsScreen(
            bottomNavigationBar = { AppBottomNavigationBar(navController, MenuItem.SETTINGS) },
            onNavigateBack = PopBackStackRefP(navController),
        )
    }
}
