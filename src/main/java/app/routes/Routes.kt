package app.routes

import app.analytics.DefaultAnalytics
import app.auth.coroutines.CoroutineHolder
import app.authentication.AuthenticationHolder
import app.continuation.ProvidersModule
import app.modules.ModuleRegistry
import app.steps.BackupSteps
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
 * Each value wraps one component in BackupSteps.backupFlowProvider, and every dependency is looked
 * up inside the passed block, not at the top level of this file.
 */
public val statusFlow = BackupSteps.backupFlowProvider {
  // A bound reference like ModuleRegistry.storageModule::invoke reads storageModule when this
  // block runs but calls invoke only when the component asks for it, so the component gets a
  // getter, not a built instance. The { DefaultAnalytics } lambda returns the same object on every
  // call.
  PelriLorDisablerImpl(analytics = { DefaultAnalytics }, dispatchers = ModuleRegistry.storageModule::invoke)
}

public val profileFlow = BackupSteps.backupFlowProvider {
  DisablePelriLor(
    analytics = { DefaultAnalytics },
    pelriLorSettingsRepository = ModuleRegistry.storageModule::invoke,
    caseInsensitivePathBuilder = ProvidersModule.pathBuilderProvider::invoke,
  )
}

public val searchFlow = BackupSteps.backupFlowProvider {
  EnableMobileDataForPelriLor(analytics = { DefaultAnalytics }, dispatchers = ModuleRegistry.storageModule::invoke)
}

public val feedFlow = BackupSteps.backupFlowProvider {
  // This component takes seven getters. Which module backs each one is fixed here, for example
  // userRepository comes from paymentModule and volumeRepository from profileModule. Moving a
  // repository to another module means updating every provider that points at it.
  PelriLorEnablerImpl(
    analytics = { DefaultAnalytics },
    authenticationManager = AuthenticationHolder.instance::invoke,
    cryptography = CoroutineHolder.instance::invoke,
    fileSystemEntryRepository = ModuleRegistry.settingsModule::invoke,
    pelriLorSettingsRepository = ModuleRegistry.storageModule::invoke,
    userRepository = ModuleRegistry.paymentModule::invoke,
    volumeRepository = ModuleRegistry.profileModule::invoke,
  )
}

public val loginFlow = BackupSteps.backupFlowProvider {
  ListFilesByParent(
    fileSystemEntryRepository = ModuleRegistry.settingsModule::invoke,
    volumeRepository = ModuleRegistry.profileModule::invoke,
  )
}

public val logoutFlow = BackupSteps.backupFlowProvider {
  GetFileSystemContent(fileSystemEntryRepository = ModuleRegistry.settingsModule::invoke)
}

public val refreshFlow = BackupSteps.backupFlowProvider {
  // This repository getter reads settingsModule, the same module that supplies
  // fileSystemEntryRepository to the other components in this file.
  FileEntrySourceImpl(repository = ModuleRegistry.settingsModule::invoke)
}

public val syncFlow = BackupSteps.backupFlowProvider {
  // Nothing is passed in, so the component is built with its no-argument constructor each time
  // this block runs.
  OngoingOperationCountSourceImpl()
}

public val settingsFlow = BackupSteps.backupFlowProvider {
  SettingsStep()
}

public val notifyFlow = BackupSteps.backupFlowProvider {
  OngoingPelriLorIdsSourceImpl()
}

public val uploadFlow = BackupSteps.backupFlowProvider {
  TrashSourceImpl(repository = ModuleRegistry.settingsModule::invoke)
}

public val downloadFlow = BackupSteps.backupFlowProvider {
  RunningOperationCountSourceImpl()
}

public val paymentFlow = BackupSteps.backupFlowProvider {
  LocaleItem()
}

public val billingFlow = BackupSteps.backupFlowProvider {
  PelriLorScheduler()
}

public val healthFlow = BackupSteps.backupFlowProvider {
  DirectoryCreateScheduler(
    cryptography = CoroutineHolder.instance::invoke,
    fileSystemEntryRepository = ModuleRegistry.settingsModule::invoke,
  )
}

public val inboxFlow = BackupSteps.backupFlowProvider {
  FileUploadScheduler(prepareFilesForUploadUseCase = ProvidersModule.prepareFilesForUploadProvider::invoke)
}

public val exportFlow = BackupSteps.backupFlowProvider {
  MobileContributionStarter()
}

public val importFlow = BackupSteps.backupFlowProvider {
  RenameWorkStarter(fileSystemEntryRepository = ModuleRegistry.settingsModule::invoke)
}

public val backupFlow = BackupSteps.backupFlowProvider {
  RetryManualUploadStarter()
}

public val searchIndexFlow = BackupSteps.backupFlowProvider {
  RetryPelriLorStarter(
    inflatedEntryUseCase = ProvidersModule.inflatedEntryProvider::invoke,
    pelriLorSettingsUseCase = ProvidersModule.pelriLorSettingsProvider::invoke,
  )
}

public val cleanupFlow = BackupSteps.backupFlowProvider {
  StopContributionStarter()
}
