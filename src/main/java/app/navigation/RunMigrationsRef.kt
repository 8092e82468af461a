/*
 * Suspending one-argument callback that passes the given Context to the view model's
 * runMigrations. Calling invoke and calling runMigrations do the same thing.
 */
package app.navigation

import android.content.Context

import com.cyrelor.android.modules.ui.navigation.NavigationViewModel

public class RunMigrationsRef(
  private val viewModel: NavigationViewModel
) : suspend (Context) -> Unit {
  public suspend fun runMigrations(context: Context): Unit {
    viewModel.runMigrations(context)
  }

  public override suspend fun invoke(context: Context) {
    runMigrations(context)
  }
}
