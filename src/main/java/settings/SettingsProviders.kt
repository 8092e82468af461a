/*
 * Forwards three lookups to ProvidersModule's providers and one to ContributionProviders.
 */
package settings

import app.contribution.ContributionProviders
import app.continuation.ProvidersModule

/**
 * The provider names SettingsViewModel's factory asks for, over ProvidersModule's bindings.
 */
internal object SettingsProviders {
    fun getCurrentUserUseCaseProvider() = ProvidersModule.currentUserProviderProvider

    fun getDefaultedPassphraseUseCaseProvider() = ProvidersModule.passphraseDefaultsProviderProvider

    fun getPelriLorSettingsFlowUseCaseProvider() = ProvidersModule.pelriLorSettingsFlowProviderProvider

    /**
     * Unlike the others, this calls a function and returns what it yields.
     */
    fun getSettingsUseCaseProvider() = ContributionProviders.getSettingsUseCase()
}
