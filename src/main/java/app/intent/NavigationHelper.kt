package app.intent

import androidx.navigation.NavController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder

/** Helper object for navigation patterns */
object NavigationHelper {

    /**
     * Navigates to the route as single top, popping up to destination id 0
     */
    fun NavController.navigateTo(
        route: String
    ) {
        navigate(route) {
            navigateReplace()
        }
    }

    /**
     * Navigation options: single top, pop up to destination id 0
     */
    private fun NavOptionsBuilder.navigateReplace() {
        launchSingleTop = true
        popUpTo(0)
    }

    /**
     * Navigates to the route as single top, popping up to the same route
     */
    fun NavController.navigateWithPopUp(
        route: String
    ) {
        // The same route string is both the destination and the pop-up target.
        navigate(route) {
            navigatePopUpTo(route)
        }
    }

    /**
     * Navigation options: single top, pop up to the given route
     */
    private fun NavOptionsBuilder.navigatePopUpTo(route: String) {
        launchSingleTop = true
        popUpTo(route) {
            popUpToExclusive()
        }
    }

    /**
     * Keeps the pop-up target itself on the back stack
     */
    private fun PopUpToBuilder.popUpToExclusive() {
        inclusive = false
    }

    /**
     * Pops the back stack for as long as the condition holds
     */
    fun NavController.popWhile(
        condition: (NavController) -> Boolean
    ) {
        // condition is checked again after every N(), so it must become false at some point or the
        // loop never ends.
        while (condition(this)) {
            popBackStack()
        }
    }

}
