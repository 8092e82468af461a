package app.work.providers

import app.modules.ModuleRegistry
import app.provider.ProviderModule
import app.work.FileEntrySourceImpl

/**
 * Providers of the app/work sources the view models take while app.routes.Routes (which builds the
 * same FileEntrySourceImpl as refreshFlow) is out of the build.
 */
internal object WorkProvidersModule {
    private val fileEntrySource = ProviderModule.of {
        FileEntrySourceImpl(ModuleRegistry.settingsModule::invoke)
    }

    fun fileEntrySourceProvider() = fileEntrySource
}
