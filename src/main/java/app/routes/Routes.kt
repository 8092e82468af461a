/*
 * Builds the app's work, settings and file-listing components, each wrapped by ProviderModule.of
 * and exposed as a property of the Routes object. Dependencies reach the constructors as function
 * values, not as the collaborators themselves: bound invoke references on ModuleRegistry,
 * CoroutineHolder, the aliased dispatcher holder and ProvidersModule, or lambdas returning
 * DefaultAnalytics. A component therefore gets a way to fetch each collaborator when it needs it.
 * Several components share the same ModuleRegistry sources, some take no arguments at all, and
 * visibility is split between internal and public properties.
 */
package app.routes

import app.analytics.DefaultAnalytics
import app.auth.coroutines.CoroutineHolder
import dispatch.DispatcherHolder as AuthenticationHolder
import app.continuation.ProvidersModule
import app.modules.ModuleRegistry
import app.provider.ProviderModule
import app.work.DirectoryCreateScheduler
import app.work.DisablePelriLor
import app.work.EnableMobileDataForPelriLor
import app.work.FileEntrySourceImpl
import app.work.FileUploadScheduler
import app.work.GetFileSystemContent
import app.work.ListFilesByParent
import app.work.LocaleItem
import app.work.MobileContributionStarter
import app.work.OngoingOperationCountSourceImpl
import app.work.OngoingPelriLorIdsSourceImpl
import app.work.PelriLorDisablerImpl
import app.work.PelriLorEnablerImpl
import app.work.PelriLorScheduler
import app.work.RenameWorkStarter
import app.work.RetryManualUploadStarter
import app.work.RetryPelriLorStarter
import app.work.RunningOperationCountSourceImpl
import app.work.SettingsStep
import app.work.StopContributionStarter
import app.work.TrashSourceImpl

/**
 * Each value wraps one component in ProviderModule.of, and every dependency is looked
 * up inside the passed block, not at the top level of this file.
 */
object Routes {
internal val statusFlow = ProviderModule.of {
  // In a bound reference such as storageModule::invoke, storageModule is read when the block
  // builds the reference, but invoke runs only when PelriLorDisablerImpl calls it.
  PelriLorDisablerImpl(analytics = { DefaultAnalytics }, pelriLorSettingsRepository = ModuleRegistry.storageModule::invoke)
}

internal val profileFlow = ProviderModule.of {
  // Uses the same analytics and storage sources as statusFlow and adds a provider for the stop use
  // case from ProvidersModule.
  DisablePelriLor(
    analytics = { DefaultAnalytics },
    pelriLorSettingsRepository = ModuleRegistry.storageModule::invoke,
    stopPelriLorUseCase = ProvidersModule.stopPelriLorUseCaseProvider::invoke,
  )
}

internal val searchFlow = ProviderModule.of {
  EnableMobileDataForPelriLor(analytics = { DefaultAnalytics }, pelriLorSettingsRepository = ModuleRegistry.storageModule::invoke)
}

public val feedFlow = ProviderModule.of {
  // This is the widest wiring here, with seven dependencies drawn from five holders. The
  // authenticationManager comes from dispatch.DispatcherHolder, imported under the
  // AuthenticationHolder alias.
  PelriLorEnablerImpl(
    analytics = { DefaultAnalytics },
    authenticationManager = AuthenticationHolder.instance::invoke,
    cryptography = CoroutineHolder.instance::invoke,
    fileSystemEntryRepository = ModuleRegistry.settingsModule::invoke,
    pelriLorSettingsRepository = ModuleRegistry.storageModule::invoke,
    userRepository = ModuleRegistry.paymentModule::invoke,
    volumeRepository = ModuleRegistry.volumeModule::invoke,
  )
}

internal val loginFlow = ProviderModule.of {
  ListFilesByParent(
    fileSystemEntryRepository = ModuleRegistry.settingsModule::invoke,
    volumeRepository = ModuleRegistry.volumeModule::invoke,
  )
}

internal val logoutFlow = ProviderModule.of {
  GetFileSystemContent(fileSystemEntryRepository = ModuleRegistry.settingsModule::invoke)
}

public val refreshFlow = ProviderModule.of {
  FileEntrySourceImpl(fileSystemEntryRepository = ModuleRegistry.settingsModule::invoke)
}

public val syncFlow = ProviderModule.of {
  // No-argument components like this one draw nothing from the registries, so the block only
  // constructs them.
  OngoingOperationCountSourceImpl()
}

public val settingsFlow = ProviderModule.of {
  SettingsStep()
}

public val notifyFlow = ProviderModule.of {
  OngoingPelriLorIdsSourceImpl()
}

public val uploadFlow = ProviderModule.of {
  TrashSourceImpl(fileSystemEntryRepository = ModuleRegistry.settingsModule::invoke)
}

public val downloadFlow = ProviderModule.of {
  RunningOperationCountSourceImpl()
}

public val paymentFlow = ProviderModule.of {
  LocaleItem()
}

public val billingFlow = ProviderModule.of {
  PelriLorScheduler()
}

public val healthFlow = ProviderModule.of {
  // Like feedFlow, this takes its cryptography from CoroutineHolder and its file system entry
  // source from settingsModule.
  DirectoryCreateScheduler(
    cryptography = CoroutineHolder.instance::invoke,
    fileSystemEntryRepository = ModuleRegistry.settingsModule::invoke,
  )
}

public val inboxFlow = ProviderModule.of {
  // Takes its only dependency from ProvidersModule's upload preparer rather than from
  // ModuleRegistry.
  FileUploadScheduler(prepareFilesForUploadUseCase = ProvidersModule.uploadFilePreparerProvider::invoke)
}

public val exportFlow = ProviderModule.of {
  MobileContributionStarter()
}

internal val importFlow = ProviderModule.of {
  RenameWorkStarter(fileSystemEntryRepository = ModuleRegistry.settingsModule::invoke)
}

internal val backupFlow = ProviderModule.of {
  RetryManualUploadStarter()
}

internal val searchIndexFlow = ProviderModule.of {
  // Both dependencies come from ProvidersModule providers, passed as invoke references so they are
  // resolved when RetryPelriLorStarter calls them.
  RetryPelriLorStarter(
    getInflatedFileSystemEntryAndAllDetailUseCase = ProvidersModule.fileSystemEntryInflaterProvider::invoke,
    getPelriLorSettingsUseCase = ProvidersModule.pelriLorSettingsFetcherProvider::invoke,
  )
}

public val cleanupFlow = ProviderModule.of {
  StopContributionStarter()
}

// The contribution view model asks for these two as functions.
fun exportFlow() = exportFlow

/**
 * Returns the existing property, so each call yields the same wrapped value as reading cleanupFlow
 * directly. The exportFlow() function above works the same way.
 */
fun cleanupFlow() = cleanupFlow
}
