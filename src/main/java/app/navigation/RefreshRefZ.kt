/*
 * Calls the view model's refreshEnvironment when invoked; refresh makes the same call under a
 * direct name.
 */
package app.navigation

import com.cyrelor.android.modules.ui.navigation.NavigationViewModel

public class RefreshRefZ(
  private val viewModel: NavigationViewModel
) : Function0<Unit> {
  public fun refresh() {
    viewModel.refreshEnvironment()
  }

  public override operator fun invoke() {
    refresh()
  }
}
