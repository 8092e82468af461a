/*
 * Suspending callback that sends the held controller to the authentication route. Any exception
 * thrown by navigate is caught by runCatching and logged, so it never reaches the caller.
 */
package app.navigation

import app.backup.Route

import com.cyrelor.android.modules.logger.di.Log

import androidx.navigation.NavHostController

public class NavigateToAuthenticationCoroutine(
  private val navController: NavHostController
) {
  public suspend operator fun invoke() {
    val result: Result<Unit> = runCatching {
      navController.navigate(Route.Authentication.route)
    }
    val error: Throwable? = result.exceptionOrNull()
    error?.let {
      Log.e("[NAVIGATION] Error navigating to Authentication screen after authentication failure.", it)
    }
  }
}
