/*
 * Pops the held controller's back stack and drops its Boolean result; invoke and popBackStack do
 * the same.
 */
package app.navigation

import androidx.navigation.NavHostController

public class PopBackStackRefP(
  private val navController: NavHostController
) : Function0<Unit> {
  public fun popBackStack() {
    navController.popBackStack()
  }

  public override operator fun invoke() {
    popBackStack()
  }
}
