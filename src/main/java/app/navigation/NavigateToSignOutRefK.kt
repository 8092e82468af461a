/*
 * Binds navigateToSignOutScreen to the held controller as a no-argument Unit callback.
 */
package app.navigation

import androidx.navigation.NavHostController

public class NavigateToSignOutRefK(
  private val navController: NavHostController
) : Function0<Unit> {
  public override operator fun invoke() {
    navigateToSignOutScreen(navController)
  }
}
