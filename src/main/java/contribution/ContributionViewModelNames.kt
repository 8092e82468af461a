package contribution

import app.contribution.AnalyticsConsentSource
import app.contribution.MobileContributionViewModel

// The names the contribution screens give MobileContributionViewModel's factory and update.
val MobileContributionViewModel.Companion.Factory get() = MobileContributionViewModel.FACTORY

fun MobileContributionViewModel.updateMobileContributionSettings(isEnabled: Boolean, uiContext: AnalyticsConsentSource) =
    applyContributionState(isEnabled, uiContext)
