/*
 * Builds the object graph for the file system, account, backup and settings use cases. Each
 * property wraps one constructor call in ProviderModule.of. Most constructor arguments are
 * function references into ModuleRegistry, ServiceModules, the holder objects, the DAO accessors
 * or other providers in this object, so a constructed class reaches a collaborator only when it
 * calls that function. Several providers chain through others here, most deeply the pelriLor
 * scheduler, which reads six of them. The download use case is the exception: it is built fresh by
 * a plain function and is not a provider.
 */
package app.continuation

import app.crypto.cipher.HttpClientWrapper
import app.network2.clientFactory
import com.cyrelor.android.modules.use.cases.StartFileUploadUseCaseInternalImpl
import app.database.dao.fileSortingDao
import app.database.dao.fileSystemDaos
import app.database.dao.offlineState
import app.database.dao.presentationModeDao
import app.database.dao.settingsDao
import app.database.dao.thumbnailDao
import app.database.dao.userDao
import app.database.dao.userSessionState
import dispatch.DispatcherHolder
import experiments.statsigProvider
import app.modules.ModuleRegistry
import app.pelrilor.MediaStoreScanner
import app.pelrilor.PelriLorScheduler
import prefs.preferences
import app.provider.ProviderModule
import app.auth.coroutines.CoroutineHolder
import app.wiring.ServiceModules
import app.session.session
import time.ClockHolder
import app.filesystem.*
import app.analytics.AnalyticsTracker

/**
 * Provider bindings for the file system, account and photo backup use cases.
 */
internal object ProvidersModule {

/**
 * Two arguments bind by position, the settings module first and then the volume module, so
 * swapping the lines changes which parameter receives which source.
 */
val destinationOverlapCheckerProvider = ProviderModule.of {
    // Each dependency is passed as a bound reference such as
    // ModuleRegistry.settingsModule::get. Kotlin calls the receiver expression
    // (settingsModule) once, when this block runs. get itself runs every time the constructed
    // object invokes the function, so the value is fetched on each call rather than captured here.
    DestinationOverlapChecker(
        ModuleRegistry.settingsModule::get,
        ModuleRegistry.volumeModule::get
    )
}

val localWorkspaceCheckProvider = ProviderModule.of {
    LocalWorkspaceCheck(ModuleRegistry.fileSystemModule::get)
}

/**
 * getDispatcher() and getGateway() are called once, when this block runs. Only get on the returned
 * objects is deferred to the checker's own calls.
 */
val remoteUserExistenceCheckerProvider = ProviderModule.of {
    RemoteUserExistenceChecker(
        DispatcherHolder.getDispatcher()::get,
        ServiceModules.getGateway()::get
    )
}

val workspaceExistenceCheckerProvider = ProviderModule.of {
    WorkspaceExistenceChecker(ModuleRegistry.fileSystemModule::get)
}

val thumbnailCreatorProvider = ProviderModule.of {
    ThumbnailCreator(ModuleRegistry.networkModule::get)
}

/**
 * The three arguments bind by position, so reordering these lines changes which parameter receives
 * each function. The validator near the end takes the same three in the same order, with the
 * gateway added last.
 */
val userKeyCreatorProvider = ProviderModule.of {
    UserKeyCreator(
        DispatcherHolder.getDispatcher()::get,
        CoroutineHolder.instance::get,
        ModuleRegistry.clockModule::get
    )
}

/**
 * The seven arguments are positional. The clock module and payment module sit between the trash
 * and volume modules, and that order must match the constructor.
 */
val workspaceCreatorProvider = ProviderModule.of {
    WorkspaceCreator(
        DispatcherHolder.getDispatcher()::get,
        CoroutineHolder.instance::get,
        ModuleRegistry.trashModule::get,
        ModuleRegistry.clockModule::get,
        ModuleRegistry.paymentModule::get,
        ModuleRegistry.volumeModule::get,
        ModuleRegistry.fileSystemModule::get
    )
}

/**
 * contentModule feeds account deletion, the account repository and refresher, the referral link,
 * remaining storage, contribution sending, trash removal and the free plan subscription.
 */
val accountDeleterProvider = ProviderModule.of {
    AccountDeleter(ModuleRegistry.contentModule::get)
}

val pendingFileRepositoryProvider = ProviderModule.of {
    PendingFileRepositoryImpl(ModuleRegistry.settingsModule::get)
}

/**
 * storageModule backs this repository and the pelriLor pointer, settings flow and settings fetcher
 * providers.
 */
val pelriLorSettingsRepositoryProvider = ProviderModule.of {
    PelriLorSettingsRepositoryImpl(ModuleRegistry.storageModule::get)
}

val failedUploadDiscarderProvider = ProviderModule.of {
    FailedUploadDiscarder(ModuleRegistry.settingsModule::get)
}

/**
 * Takes no dependencies, as does the storage-full predicate below.
 */
val triedFailurePredicateProvider = ProviderModule.of {
    TriedFailurePredicate()
}

val storageFullPredicateProvider = ProviderModule.of {
    StorageFullPredicate()
}

val recentLogsZipperProvider = ProviderModule.of {
    RecentLogsZipper(session::get)
}

val accountRepositoryProvider = ProviderModule.of {
    AccountRepository(ModuleRegistry.contentModule::get)
}

val currentUserProviderProvider = ProviderModule.of {
    CurrentUserProvider(
        DispatcherHolder.getDispatcher()::get,
        ModuleRegistry.paymentModule::get
    )
}

val currentVolumeProviderProvider = ProviderModule.of {
    CurrentVolumeProvider(ModuleRegistry.volumeModule::get)
}

val passphraseDefaultsProviderProvider = ProviderModule.of {
    PassphraseDefaultsProvider(
        DispatcherHolder.getDispatcher()::get,
        ServiceModules.getGateway()::get
    )
}

val localDirectoryFetcherProvider = ProviderModule.of {
    LocalDirectoryFetcher(ModuleRegistry.settingsModule::get)
}

val fileSystemPointerRepositoryProvider = ProviderModule.of {
    FileSystemPointerRepository(ModuleRegistry.volumeModule::get)
}

val fileSystemEntryLookupProvider = ProviderModule.of {
    FileSystemEntryLookup(ModuleRegistry.settingsModule::get)
}

val fileSystemParentLookupProvider = ProviderModule.of {
    FileSystemParentLookup(ModuleRegistry.settingsModule::get)
}

val freePlanProviderProvider = ProviderModule.of {
    FreePlanProvider(ServiceModules.getSink()::get)
}

/**
 * fileSystemInflaterProvider is declared further down. Its property is read as the receiver when
 * this block runs, so the block must not run before that property is initialized.
 */
val fileSystemEntryInflaterProvider = ProviderModule.of {
    FileSystemEntryInflater(
        fileSystemEntryLookupProvider::get,
        fileSystemInflaterProvider::get
    )
}

/**
 * Arguments bind by name, so their order is free. authenticationManager receives the dispatcher.
 * deviceIdRepositoryProvider is declared just below and is read when this block runs, so it has to
 * be initialized first.
 */
val mobileDeviceProviderProvider = ProviderModule.of {
    MobileDeviceProvider(
        authenticationManager = DispatcherHolder.getDispatcher()::get,
        deviceRemoteDataSource = ServiceModules.getDeviceService()::get,
        getDeviceIdUseCase = deviceIdRepositoryProvider::get
    )
}

val deviceIdRepositoryProvider = ProviderModule.of {
    // preferences is passed as a function reference, so it is read whenever DeviceIdRepository
    // invokes it, not when this block runs. pelriLorOnboardingChecker and
    // pelriLorOnboardingStore receive the same top-level reference.
    DeviceIdRepository(::preferences)
}

/**
 * fileSortingDao is an imported DAO accessor rather than a ModuleRegistry entry. The sorting rule
 * updater near the end binds the same accessor.
 */
val fileSortingRuleRepositoryProvider = ProviderModule.of {
    FileSortingRuleRepository(fileSortingDao::get)
}

/**
 * This resolver is shared by the file system inflater, the upload start use case, the upload
 * pipeline and the move use case. Each of them passes idMappingResolverProvider::get.
 */
val idMappingResolverProvider = ProviderModule.of {
    IdMappingResolver(
        ModuleRegistry.settingsModule::get,
        ModuleRegistry.volumeModule::get,
        ModuleRegistry.fileSystemModule::get
    )
}

val pelriLorPointerProviderProvider = ProviderModule.of {
    PelriLorPointerProvider(
        localDirectoryFetcherProvider::get,
        ModuleRegistry.storageModule::get
    )
}

val pelriLorSettingsFlowProviderProvider = ProviderModule.of {
    PelriLorSettingsFlowProvider(ModuleRegistry.storageModule::get)
}

val pelriLorSettingsFetcherProvider = ProviderModule.of {
    PelriLorSettingsFetcher(ModuleRegistry.storageModule::get)
}

val mediaStoreScannerProvider = ProviderModule.of {
    MediaStoreScanner()
}

val presentationModeFetcherProvider = ProviderModule.of {
    PresentationModeFetcher(presentationModeDao::get)
}

val referralLinkProviderProvider = ProviderModule.of {
    ReferralLinkProvider(ModuleRegistry.contentModule::get)
}

val remainingStorageProviderProvider = ProviderModule.of {
    RemainingStorageProvider(ModuleRegistry.contentModule::get)
}

/**
 * The settings updater near the end builds a second SettingsRepositoryImpl over the same
 * settingsDao accessor. Nothing here makes the two providers share one instance.
 */
val settingsRepositoryProvider = ProviderModule.of {
    SettingsRepositoryImpl(settingsDao::get)
}

val userProfileRepositoryProvider = ProviderModule.of {
    UserProfileRepositoryImpl(
        DispatcherHolder.getDispatcher()::get,
        ModuleRegistry.paymentModule::get
    )
}

val volumeFetcherProvider = ProviderModule.of {
    VolumeFetcher(ModuleRegistry.volumeModule::get)
}

val referralCheckerProvider = ProviderModule.of {
    ReferralChecker(
        DispatcherHolder.getDispatcher()::get,
        ServiceModules.getGateway()::get
    )
}

/**
 * All seven arguments are named, so the listed order is free. authModule receives
 * ModuleRegistry.trashModule, and thumbnailDao and offlineState come from imported accessors.
 */
val fileSystemInflaterProvider = ProviderModule.of {
    FileSystemInflater(
        sessionModule = ModuleRegistry.sessionModule::get,
        fileSystemDaos = fileSystemDaos::get,
        idMappingResolver = idMappingResolverProvider::get,
        syncModule = ModuleRegistry.syncModule::get,
        offlineState = offlineState::get,
        thumbnailDao = thumbnailDao::get,
        authModule = ModuleRegistry.trashModule::get
    )
}

val pelriLorOnboardingCheckerProvider = ProviderModule.of {
    PelriLorOnboardingChecker(::preferences)
}

val authenticationCheckerProvider = ProviderModule.of {
    AuthenticationChecker(DispatcherHolder.getDispatcher()::get)
}

val onlineOnlyFileManagerProvider = ProviderModule.of {
    OnlineOnlyFileManager(ModuleRegistry.settingsModule::get)
}

val pelriLorOnboardingStoreProvider = ProviderModule.of {
    PelriLorOnboardingStore(::preferences)
}

/**
 * cryptography is bound to CoroutineHolder.instance. thumbnailRepository is bound to the network
 * module, the same module ThumbnailCreator receives above.
 */
val uploadFilePreparerProvider = ProviderModule.of {
    UploadFilePreparer(
        cryptography = CoroutineHolder.instance::get,
        fileSystemEntryRepository = ModuleRegistry.settingsModule::get,
        thumbnailRepository = ModuleRegistry.networkModule::get,
        volumeRepository = ModuleRegistry.volumeModule::get
    )
}

/**
 * Each refresher in this group wraps one source, except FileSystemRefresher, which takes both the
 * settings and volume modules.
 */
val accountRefresherProvider = ProviderModule.of {
    AccountRefresher(ModuleRegistry.contentModule::get)
}

val authenticationRefreshRepositoryProvider = ProviderModule.of {
    AuthenticationRefreshRepository(DispatcherHolder.getDispatcher()::get)
}

val directoryRefreshRepositoryProvider = ProviderModule.of {
    DirectoryRefreshRepository(ModuleRegistry.settingsModule::get)
}

/**
 * In this object the search module reaches only this repository and the sign-out interactor.
 */
val environmentRefreshRepositoryProvider = ProviderModule.of {
    EnvironmentRefreshRepository(ModuleRegistry.searchModule::get)
}

val fileSystemRefresherProvider = ProviderModule.of {
    FileSystemRefresher(
        ModuleRegistry.settingsModule::get,
        ModuleRegistry.volumeModule::get
    )
}

val trashRefresherProvider = ProviderModule.of {
    TrashRefresher(ModuleRegistry.trashModule::get)
}

val volumeRefresherProvider = ProviderModule.of {
    VolumeRefresher(ModuleRegistry.volumeModule::get)
}

val workspaceRefresherProvider = ProviderModule.of {
    WorkspaceRefresher(ModuleRegistry.fileSystemModule::get)
}

val verificationEmailResenderProvider = ProviderModule.of {
    VerificationEmailResender(ModuleRegistry.paymentModule::get)
}

/**
 * All six providers it reads are declared above it, so their properties are already set whenever
 * this block runs. They bind by position, in settings, inflater, fetcher, scanner, preparer and
 * refresh order.
 */
val pelriLorSchedulerProvider = ProviderModule.of {
    PelriLorScheduler(
        pelriLorSettingsRepositoryProvider::get,
        fileSystemEntryInflaterProvider::get,
        pelriLorSettingsFetcherProvider::get,
        mediaStoreScannerProvider::get,
        uploadFilePreparerProvider::get,
        directoryRefreshRepositoryProvider::get
    )
}

/**
 * { AnalyticsTracker } is a lambda that returns the AnalyticsTracker object on each call. The
 * first three arguments bind by position and the rest by name. mobileDeviceProviderProvider
 * supplies the device used for contributions.
 */
val mobileContributionSenderProvider = ProviderModule.of {
    MobileContributionSender(
        { AnalyticsTracker },
        ModuleRegistry.contentModule::get,
        localWorkspaceCheckProvider::get,
        contributionRemoteDataSource = ServiceModules.getContributionService()::get,
        cryptography = CoroutineHolder.instance::get,
        getMobileDeviceUseCase = mobileDeviceProviderProvider::get
    )
}

val pelriLorDirectoryIdSetterProvider = ProviderModule.of {
    PelriLorDirectoryIdSetter(
        DispatcherHolder.getDispatcher()::get,
        ModuleRegistry.paymentModule::get
    )
}

val intercomHomeLauncherProvider = ProviderModule.of {
    IntercomHomeLauncher({ AnalyticsTracker })
}

/**
 * ClockHolder.getClock() is called when this block runs. It is a different source from the
 * ModuleRegistry.clockModule passed to the key creator and validator.
 */
val userSessionSetupProvider = ProviderModule.of {
    UserSessionSetup(
        { AnalyticsTracker },
        DispatcherHolder.getDispatcher()::get,
        ClockHolder.getClock()::get
    )
}

/**
 * The five arguments bind positionally: analytics first, then the authentication manager, search
 * module, session state and the client whose tokens sign-out clears.
 */
val fileSyncRefresherProvider = ProviderModule.of {
    // The last lambda builds a new HttpClientWrapper each time it is invoked. clientFactory::get
    // is bound inside each of those calls, not once here.
    SignOutInteractor(
        { AnalyticsTracker },
        DispatcherHolder.getDispatcher()::get,
        ModuleRegistry.searchModule::get,
        userSessionState::get,
        { HttpClientWrapper(clientFactory::get) }
    )
}

/**
 * Shares its dependency list, in the same order, with FileRenamer and MoveEntryUseCase.
 * FileRenamer adds the session module in front, and MoveEntryUseCase adds the id resolver after
 * the settings module.
 */
val directoryCreatorProvider = ProviderModule.of {
    DirectoryCreator(
        CoroutineHolder.instance::get,
        ModuleRegistry.userModule::get,
        ModuleRegistry.settingsModule::get,
        ModuleRegistry.syncModule::get,
        offlineState::get,
        statsigProvider::get,
        ModuleRegistry.volumeModule::get
    )
}

/**
 * This is not wrapped in ProviderModule.of. Every invocation calls createServiceGraph, which
 * constructs a separate FileDownloadUseCase.
 */
val fileDownloadUseCaseFactory: () -> FileDownloadUseCase = { createServiceGraph() }

/**
 * The first five arguments bind by position and the rest by name. timeProvider receives
 * statsigProvider, readKeyLocalDataSource receives offlineState, and refreshAccountUseCase reaches
 * the account refresher provider declared above.
 */
val startFileUploadUseCaseProvider = ProviderModule.of {
    StartFileUploadUseCaseInternalImpl(
        { AnalyticsTracker },
        ModuleRegistry.sessionModule::get,
        CoroutineHolder.instance::get,
        ModuleRegistry.userModule::get,
        ModuleRegistry.settingsModule::get,
        getParentReferenceIdMappingUseCase = idMappingResolverProvider::get,
        getRemainingSpaceUseCase = remainingStorageProviderProvider::get,
        mutableRecordRepository = ModuleRegistry.syncModule::get,
        readKeyLocalDataSource = offlineState::get,
        refreshAccountUseCase = accountRefresherProvider::get,
        timeProvider = statsigProvider::get
    )
}

/**
 * tertiaryStore is the user module, authModule the trash module and profileModule the volume
 * module. RemoveFromTrashUseCaseImpl below uses the same names for the same sources.
 */
val fileUploadPipelineProvider = ProviderModule.of {
    FileUploadPipeline(
        scope = CoroutineHolder.instance::get,
        tertiaryStore = ModuleRegistry.userModule::get,
        settingsModule = ModuleRegistry.settingsModule::get,
        idMappingResolver = idMappingResolverProvider::get,
        syncModule = ModuleRegistry.syncModule::get,
        offlineState = offlineState::get,
        statsigProvider = statsigProvider::get,
        authModule = ModuleRegistry.trashModule::get,
        profileModule = ModuleRegistry.volumeModule::get
    )
}

val moveEntryUseCaseProvider = ProviderModule.of {
    MoveEntryUseCase(
        CoroutineHolder.instance::get,
        ModuleRegistry.userModule::get,
        ModuleRegistry.settingsModule::get,
        idMappingResolverProvider::get,
        ModuleRegistry.syncModule::get,
        offlineState::get,
        statsigProvider::get,
        ModuleRegistry.volumeModule::get
    )
}

/**
 * Only contentModule is positional, and it goes to the first parameter. Everything after it is
 * named and may be listed in any order.
 */
val removeFromTrashUseCaseProvider = ProviderModule.of {
    RemoveFromTrashUseCaseImpl(
        ModuleRegistry.contentModule::get,
        scope = CoroutineHolder.instance::get,
        tertiaryStore = ModuleRegistry.userModule::get,
        syncModule = ModuleRegistry.syncModule::get,
        offlineState = offlineState::get,
        statsigProvider = statsigProvider::get,
        authModule = ModuleRegistry.trashModule::get,
        profileModule = ModuleRegistry.volumeModule::get
    )
}

val fileRenamerProvider = ProviderModule.of {
    FileRenamer(
        ModuleRegistry.sessionModule::get,
        CoroutineHolder.instance::get,
        ModuleRegistry.userModule::get,
        ModuleRegistry.settingsModule::get,
        ModuleRegistry.syncModule::get,
        offlineState::get,
        statsigProvider::get,
        ModuleRegistry.volumeModule::get
    )
}

/**
 * Unlike the other file operations here, this one takes the trash module last and receives no
 * settings or volume module.
 */
val trashRestorerProvider = ProviderModule.of {
    TrashRestorer(
        CoroutineHolder.instance::get,
        ModuleRegistry.userModule::get,
        ModuleRegistry.syncModule::get,
        offlineState::get,
        statsigProvider::get,
        ModuleRegistry.trashModule::get
    )
}

/**
 * This stopper and four others below take no arguments. Among the stoppers, only
 * FileUploadStopper, PelriLorUploadStopper and StopPelriLorUseCase receive fileSystemDaos.
 */
val fileDownloadStopperProvider = ProviderModule.of {
    FileDownloadStopper()
}

val fileUploadStopperProvider = ProviderModule.of {
    FileUploadStopper(fileSystemDaos::get)
}

val moveToTrashWorkStopperProvider = ProviderModule.of {
    MoveToTrashWorkStopper()
}

val moveWorkStopperProvider = ProviderModule.of {
    MoveWorkStopper()
}

val pelriLorUploadStopperProvider = ProviderModule.of {
    PelriLorUploadStopper(fileSystemDaos::get)
}

val stopPelriLorUseCaseProvider = ProviderModule.of {
    StopPelriLorUseCase(fileSystemDaos::get)
}

val trashWorkStopperProvider = ProviderModule.of {
    TrashWorkStopper()
}

val restoreFromTrashStopperProvider = ProviderModule.of {
    RestoreFromTrashStopper()
}

/**
 * getSink() is called for the fourth argument when this block runs. FreePlanProvider gets its own
 * getSink() result when freePlanProviderProvider's block runs. userDao comes from the imported DAO
 * accessor.
 */
val subscribeToFreePlanProvider = ProviderModule.of {
    SubscribeToFreePlan(
        ModuleRegistry.contentModule::get,
        DispatcherHolder.getDispatcher()::get,
        freePlanProviderProvider::get,
        ServiceModules.getSink()::get,
        userDao::get
    )
}

val userKeyValidatorProvider = ProviderModule.of {
    UserKeyValidatorImpl(
        DispatcherHolder.getDispatcher()::get,
        CoroutineHolder.instance::get,
        ModuleRegistry.clockModule::get,
        ServiceModules.getGateway()::get
    )
}

/**
 * The sorting rule reader and this updater are built by separate providers over the same
 * fileSortingDao accessor. The presentation mode pair below follows the same pattern with
 * presentationModeDao.
 */
val fileSortingRuleUpdaterProvider = ProviderModule.of {
    FileSortingRuleUpdater(fileSortingDao::get)
}

val presentationModeUpdaterProvider = ProviderModule.of {
    PresentationModeUpdater(presentationModeDao::get)
}

/**
 * Constructs the same class over the same accessor as settingsRepositoryProvider. Callers of
 * either provider go through separate instances unless ProviderModule.of shares them.
 */
val settingsUpdaterProvider = ProviderModule.of {
    SettingsRepositoryImpl(settingsDao::get)
}

/** Creates a new FileDownloadUseCase on every call. */
fun createServiceGraph(): FileDownloadUseCase = FileDownloadUseCase(
    analytics = { AnalyticsTracker },
    blockRepository = ModuleRegistry.sessionModule::get,
    cryptography = CoroutineHolder.instance::get,
    dagRepository = ModuleRegistry.userModule::get,
    fileSystemEntryRepository = ModuleRegistry.settingsModule::get,
    mutableRecordRepository = ModuleRegistry.syncModule::get,
    timeProvider = statsigProvider::get
)
}
