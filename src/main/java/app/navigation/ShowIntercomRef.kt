/*
 * Exposes the view model's showIntercom call as a no-argument callback returning Unit.
 */
package app.navigation

import com.cyrelor.android.modules.ui.navigation.NavigationViewModel

public class ShowIntercomRef(
  private val viewModel: NavigationViewModel
) : Function0<Unit> {
  public override operator fun invoke() {
    viewModel.showIntercom()
  }
}
