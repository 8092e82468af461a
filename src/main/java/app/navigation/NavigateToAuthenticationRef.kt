/*
 * Exposes navigateToAuthenticationScreen, bound to the held controller, as a no-argument callback
 * returning Unit.
 */
package app.navigation

import androidx.navigation.NavHostController

public class NavigateToAuthenticationRef(
  private val navController: NavHostController
) : Function0<Unit> {
  public override operator fun invoke() {
    navigateToAuthenticationScreen(navController)
  }
}
