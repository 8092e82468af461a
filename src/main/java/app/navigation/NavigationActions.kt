package app.navigation

import androidx.navigation.NavHostController
import app.backup.Route

/** Opens the sign-out screen, which signs the user out. */
fun navigateToSignOutScreen(navController: NavHostController) {
    navController.navigate(Route.SignOut.route)
}

/** Opens the Authentication screen. */
fun navigateToAuthenticationScreen(navController: NavHostController) {
    navController.navigate(Route.Authentication.route)
}
