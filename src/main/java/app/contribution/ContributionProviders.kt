package app.contribution

import app.continuation.ProvidersModule
import app.database.dao.settingsDao
import app.filesystem.SettingsRepositoryImpl2
import app.provider.ProviderModule

/**
 * The settings providers the contribution view model takes as ProvidersModule.getSettingsUseCase()
 * and updateSettingsUseCase(); its start and stop come from app.routes.Routes.
 */
internal object ContributionProviders {
    private val settingsFlow = ProviderModule.of { SettingsRepositoryImpl2(settingsDao::get) }

    fun getSettingsUseCase() = settingsFlow

    fun updateSettingsUseCase() = ProvidersModule.settingsRepositoryProvider
}
