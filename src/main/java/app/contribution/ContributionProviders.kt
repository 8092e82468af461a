package app.contribution

import app.continuation.ProvidersModule
import app.database.dao.settingsDao
import app.filesystem.SettingsRepositoryImpl2
import app.provider.ProviderModule
import app.work.MobileContributionStarter
import app.work.RunningOperationCountSourceImpl
import app.work.StopContributionStarter

/**
 * Providers the contribution and navigation view models take while app.routes.Routes (which has
 * downloadFlow, exportFlow and cleanupFlow too) is out of the build; point the callers at Routes
 * once it is in.
 */
internal object ContributionProviders {
    private val settingsFlow = ProviderModule.of { SettingsRepositoryImpl2(settingsDao::get) }

    val downloadFlow = ProviderModule.of { RunningOperationCountSourceImpl() }

    val exportFlow = ProviderModule.of { MobileContributionStarter() }

    val cleanupFlow = ProviderModule.of { StopContributionStarter() }

    fun getSettingsUseCase() = settingsFlow

    fun updateSettingsUseCase() = ProvidersModule.settingsRepositoryProvider

    fun exportFlow() = exportFlow

    fun cleanupFlow() = cleanupFlow
}
