/*
 * Exposes the view model's updateStorageFullPrompt call as a no-argument callback returning Unit.
 */
package app.navigation

import com.cyrelor.android.modules.ui.navigation.NavigationViewModel

public class DismissBannerRefL(
  private val viewModel: NavigationViewModel
) : Function0<Unit> {
  public override operator fun invoke() {
    viewModel.updateStorageFullPrompt()
  }
}
