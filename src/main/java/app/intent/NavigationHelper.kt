package app.intent

import M3.D0_2
import M3.n0_2
import M3.r0_2

/** Helper object for navigation patterns */
object NavigationHelper {

    /**
     * Navigates to the route as single top, popping up to destination id 0
     */
    fun n0_2.navigateTo(
        route: String
    ) {
        K(route) {
            navigateReplace()
        }
    }

    /**
     * Navigation options: single top, pop up to destination id 0
     */
    private fun r0_2.navigateReplace() {
        h(true)
        f(0)
    }

    /**
     * Navigates to the route as single top, popping up to the same route
     */
    fun n0_2.navigateWithPopUp(
        route: String
    ) {
        // The same route string is both the destination and the pop-up target.
        K(route) {
            navigatePopUpTo(route)
        }
    }

    /**
     * Navigation options: single top, pop up to the given route
     */
    private fun r0_2.navigatePopUpTo(route: String) {
        h(true)
        e(route) {
            popUpToExclusive()
        }
    }

    /**
     * Keeps the pop-up target itself on the back stack
     */
    private fun D0_2.popUpToExclusive() {
        c(false)
    }

    /**
     * Pops the back stack for as long as the condition holds
     */
    fun n0_2.popWhile(
        condition: (n0_2) -> Boolean
    ) {
        // condition is checked again after every N(), so it must become false at some point or the
        // loop never ends.
        while (condition(this)) {
            N()
        }
    }

}
