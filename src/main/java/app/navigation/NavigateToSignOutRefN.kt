/*
 * Binds navigateToSignOutScreen to the held controller as a no-argument Unit callback.
 */
package app.navigation

import androidx.navigation.NavHostController

public class NavigateToSignOutRefN(
  private val navController: NavHostController
) : Function0<Unit> {
  public override operator fun invoke() {
    navigateToSignOutScreen(navController)
  }
}
