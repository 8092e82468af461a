/*
 * Exposes a provider that builds a LogFileCollector from the file-time provider and zip archiver
 * fetched from FileServices.
 */
package app.session

import diagnostics.LogFileCollector
import app.filesystem.FileServices
import app.provider.ProviderModule.Provider
import app.provider.ProviderModule.StepProviders

val session: Provider<LogFileCollector> = StepProviders.provider {
    val fileTimeProvider = FileServices.fileTimeProvider().get()

    val zipArchiver = FileServices.zipArchiver().get()

    LogFileCollector(fileTimeProvider, zipArchiver)
}
