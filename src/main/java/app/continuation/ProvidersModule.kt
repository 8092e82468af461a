package app.continuation

import com.cyrelor.android.modules.use.cases.StartFileUploadUseCaseInternalImpl
import app.database.dao.DatabaseDaos
import dispatch.DispatcherHolder
import statsig.setup.StatsigProviderHolder
import app.modules.ModuleRegistry
import app.pelrilor.MediaStoreScanner
import app.pelrilor.PelriLorScheduler
import prefs.preferences
import app.provider.ProviderModule
import app.auth.coroutines.CoroutineHolder
import app.wiring.ServiceModules
import app.session.SessionHolder
import time.ClockHolder
import usecases.*

/**
 * Provider bindings for the file system, account and photo backup use cases.
 */

val destinationOverlapCheckerProvider = ProviderModule.of {
    // Each dependency is passed as a bound reference such as
    // ModuleRegistry.getSettingsModule()::get. Kotlin calls the receiver expression
    // (getSettingsModule()) once, when this block runs. get itself runs every time the constructed
    // object invokes the function, so the value is fetched on each call rather than captured here.
    DestinationOverlapChecker(
        ModuleRegistry.getSettingsModule()::get,
        ModuleRegistry.getProfileModule()::get
    )
}

val localWorkspaceCheckProvider = ProviderModule.of {
    LocalWorkspaceCheck(ModuleRegistry.getAnalyticsModule()::get)
}

val remoteUserExistenceCheckerProvider = ProviderModule.of {
    RemoteUserExistenceChecker(
        DispatcherHolder.getDispatcher()::get,
        ServiceModules.getGateway()::get
    )
}

val workspaceExistenceCheckerProvider = ProviderModule.of {
    WorkspaceExistenceChecker(ModuleRegistry.getAnalyticsModule()::get)
}

val thumbnailCreatorProvider = ProviderModule.of {
    ThumbnailCreator(ModuleRegistry.getNetworkModule()::get)
}

val userKeyCreatorProvider = ProviderModule.of {
    UserKeyCreator(
        DispatcherHolder.getDispatcher()::get,
        CoroutineHolder.getInstance()::get,
        ModuleRegistry.getClockModule()::get
    )
}

val workspaceCreatorProvider = ProviderModule.of {
    WorkspaceCreator(
        DispatcherHolder.getDispatcher()::get,
        CoroutineHolder.getInstance()::get,
        ModuleRegistry.getAuthModule()::get,
        ModuleRegistry.getClockModule()::get,
        ModuleRegistry.getPaymentModule()::get,
        ModuleRegistry.getProfileModule()::get,
        ModuleRegistry.getAnalyticsModule()::get
    )
}

val accountDeleterProvider = ProviderModule.of {
    AccountDeleter(ModuleRegistry.getContentModule()::get)
}

val pendingFileRepositoryProvider = ProviderModule.of {
    PendingFileRepositoryImpl(ModuleRegistry.getSettingsModule()::get)
}

val pelriLorSettingsRepositoryProvider = ProviderModule.of {
    PelriLorSettingsRepositoryImpl(ModuleRegistry.getStorageModule()::get)
}

val failedUploadDiscarderProvider = ProviderModule.of {
    FailedUploadDiscarder(ModuleRegistry.getSettingsModule()::get)
}

val triedFailurePredicateProvider = ProviderModule.of {
    TriedFailurePredicate()
}

val storageFullPredicateProvider = ProviderModule.of {
    StorageFullPredicate()
}

val recentLogsZipperProvider = ProviderModule.of {
    RecentLogsZipper(SessionHolder.getSession()::get)
}

val accountRepositoryProvider = ProviderModule.of {
    AccountRepository(ModuleRegistry.getContentModule()::get)
}

val currentUserProviderProvider = ProviderModule.of {
    CurrentUserProvider(
        DispatcherHolder.getDispatcher()::get,
        ModuleRegistry.getPaymentModule()::get
    )
}

val currentVolumeProviderProvider = ProviderModule.of {
    CurrentVolumeProvider(ModuleRegistry.getProfileModule()::get)
}

val passphraseDefaultsProviderProvider = ProviderModule.of {
    PassphraseDefaultsProvider(
        DispatcherHolder.getDispatcher()::get,
        ServiceModules.getGateway()::get
    )
}

val localDirectoryFetcherProvider = ProviderModule.of {
    LocalDirectoryFetcher(ModuleRegistry.getSettingsModule()::get)
}

val fileSystemPointerRepositoryProvider = ProviderModule.of {
    FileSystemPointerRepository(ModuleRegistry.getProfileModule()::get)
}

val fileSystemEntryLookupProvider = ProviderModule.of {
    FileSystemEntryLookup(ModuleRegistry.getSettingsModule()::get)
}

val fileSystemParentLookupProvider = ProviderModule.of {
    FileSystemParentLookup(ModuleRegistry.getSettingsModule()::get)
}

val freePlanProviderProvider = ProviderModule.of {
    FreePlanProvider(ServiceModules.getSink()::get)
}

/**
 * This block reads fileSystemInflaterProvider, which is declared further down this file. Top-level
 * properties initialize in textual order, and the bound reference fileSystemInflaterProvider::get
 * evaluates its receiver as soon as the block runs. So this binding works only if the block runs
 * after the whole file has initialized. Run during file initialization, it would see null.
 */
val fileSystemEntryInflaterProvider = ProviderModule.of {
    FileSystemEntryInflater(
        fileSystemEntryLookupProvider::get,
        fileSystemInflaterProvider::get
    )
}

/**
 * The same ordering rule applies here. deviceIdRepositoryProvider is declared below this binding,
 * so this block must not run before file initialization completes.
 */
val mobileDeviceProviderProvider = ProviderModule.of {
    MobileDeviceProvider(
        dispatcher = DispatcherHolder.getDispatcher()::get,
        deviceService = ServiceModules.getDeviceService()::get,
        deviceIdRepository = deviceIdRepositoryProvider::get
    )
}

val deviceIdRepositoryProvider = ProviderModule.of {
    // preferences is passed as a function reference, so it is read whenever DeviceIdRepository
    // invokes it, not when this block runs. pelriLorOnboardingChecker and
    // pelriLorOnboardingStore receive the same top-level reference.
    DeviceIdRepository(::preferences)
}

val fileSortingRuleRepositoryProvider = ProviderModule.of {
    FileSortingRuleRepository(DatabaseDaos.getFileSortingDao()::get)
}

val idMappingResolverProvider = ProviderModule.of {
    IdMappingResolver(
        ModuleRegistry.getSettingsModule()::get,
        ModuleRegistry.getProfileModule()::get,
        ModuleRegistry.getAnalyticsModule()::get
    )
}

val pelriLorPointerProviderProvider = ProviderModule.of {
    PelriLorPointerProvider(
        localDirectoryFetcherProvider::get,
        ModuleRegistry.getStorageModule()::get
    )
}

val pelriLorSettingsFlowProviderProvider = ProviderModule.of {
    PelriLorSettingsFlowProvider(ModuleRegistry.getStorageModule()::get)
}

val pelriLorSettingsFetcherProvider = ProviderModule.of {
    PelriLorSettingsFetcher(ModuleRegistry.getStorageModule()::get)
}

val mediaStoreScannerProvider = ProviderModule.of {
    MediaStoreScanner()
}

val presentationModeFetcherProvider = ProviderModule.of {
    PresentationModeFetcher(DatabaseDaos.getPresentationModeDao()::get)
}

val referralLinkProviderProvider = ProviderModule.of {
    ReferralLinkProvider(ModuleRegistry.getContentModule()::get)
}

val remainingStorageProviderProvider = ProviderModule.of {
    RemainingStorageProvider(ModuleRegistry.getContentModule()::get)
}

val settingsRepositoryProvider = ProviderModule.of {
    SettingsRepositoryImpl(DatabaseDaos.getSettingsDao()::get)
}

val userProfileRepositoryProvider = ProviderModule.of {
    UserProfileRepositoryImpl(
        DispatcherHolder.getDispatcher()::get,
        ModuleRegistry.getPaymentModule()::get
    )
}

val volumeFetcherProvider = ProviderModule.of {
    VolumeFetcher(ModuleRegistry.getProfileModule()::get)
}

val referralCheckerProvider = ProviderModule.of {
    ReferralChecker(
        DispatcherHolder.getDispatcher()::get,
        ServiceModules.getGateway()::get
    )
}

/**
 * idMappingResolverProvider is declared above this binding, so unlike the entry inflater this
 * block has no forward reference. All arguments are named, so their order here is free.
 */
val fileSystemInflaterProvider = ProviderModule.of {
    FileSystemInflater(
        sessionModule = ModuleRegistry.getSessionModule()::get,
        fileSystemDaos = DatabaseDaos.getFileSystemDaos()::get,
        idMappingResolver = idMappingResolverProvider::get,
        syncModule = ModuleRegistry.getSyncModule()::get,
        offlineState = DatabaseDaos.getOfflineState()::get,
        thumbnailDao = DatabaseDaos.getThumbnailDao()::get,
        authModule = ModuleRegistry.getAuthModule()::get
    )
}

val pelriLorOnboardingCheckerProvider = ProviderModule.of {
    PelriLorOnboardingChecker(::preferences)
}

val authenticationCheckerProvider = ProviderModule.of {
    AuthenticationChecker(DispatcherHolder.getDispatcher()::get)
}

val onlineOnlyFileManagerProvider = ProviderModule.of {
    OnlineOnlyFileManager(ModuleRegistry.getSettingsModule()::get)
}

val pelriLorOnboardingStoreProvider = ProviderModule.of {
    PelriLorOnboardingStore(::preferences)
}

val uploadFilePreparerProvider = ProviderModule.of {
    UploadFilePreparer(
        scope = CoroutineHolder.getInstance()::get,
        settingsModule = ModuleRegistry.getSettingsModule()::get,
        networkModule = ModuleRegistry.getNetworkModule()::get,
        profileModule = ModuleRegistry.getProfileModule()::get
    )
}

val accountRefresherProvider = ProviderModule.of {
    AccountRefresher(ModuleRegistry.getContentModule()::get)
}

val authenticationRefreshRepositoryProvider = ProviderModule.of {
    AuthenticationRefreshRepository(DispatcherHolder.getDispatcher()::get)
}

val directoryRefreshRepositoryProvider = ProviderModule.of {
    DirectoryRefreshRepository(ModuleRegistry.getSettingsModule()::get)
}

val environmentRefreshRepositoryProvider = ProviderModule.of {
    EnvironmentRefreshRepository(ModuleRegistry.getSearchModule()::get)
}

val fileSystemRefresherProvider = ProviderModule.of {
    FileSystemRefresher(
        ModuleRegistry.getSettingsModule()::get,
        ModuleRegistry.getProfileModule()::get
    )
}

val trashRefresherProvider = ProviderModule.of {
    TrashRefresher(ModuleRegistry.getAuthModule()::get)
}

val volumeRefresherProvider = ProviderModule.of {
    VolumeRefresher(ModuleRegistry.getProfileModule()::get)
}

val workspaceRefresherProvider = ProviderModule.of {
    WorkspaceRefresher(ModuleRegistry.getAnalyticsModule()::get)
}

val verificationEmailResenderProvider = ProviderModule.of {
    VerificationEmailResender(ModuleRegistry.getPaymentModule()::get)
}

/**
 * All six dependencies are bindings from this file, passed positionally.
 * fileSystemEntryInflaterProvider pulls in fileSystemInflaterProvider and, through it,
 * idMappingResolverProvider, so the scheduler depends on the forward reference noted on that
 * binding.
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

val mobileContributionSenderProvider = ProviderModule.of {
    // The first three arguments are positional and bind by index; the rest are named. The
    // no-argument lambda returning Unit must stay first, ahead of ContentModule and
    // localWorkspaceCheckProvider, or the arguments shift into other parameters.
    MobileContributionSender(
        { Unit },
        ModuleRegistry.getContentModule()::get,
        localWorkspaceCheckProvider::get,
        contributionService = ServiceModules.getContributionService()::get,
        scope = CoroutineHolder.getInstance()::get,
        mobileDeviceProvider = mobileDeviceProviderProvider::get
    )
}

val pelriLorDirectoryIdSetterProvider = ProviderModule.of {
    PelriLorDirectoryIdSetter(
        DispatcherHolder.getDispatcher()::get,
        ModuleRegistry.getPaymentModule()::get
    )
}

val intercomHomeLauncherProvider = ProviderModule.of {
    // The only argument is a lambda returning Unit.
    IntercomHomeLauncher({ Unit })
}

/**
 * The leading lambda returning Unit and the two accessors bind positionally, in that order.
 */
val userSessionSetupProvider = ProviderModule.of {
    UserSessionSetup(
        { Unit },
        DispatcherHolder.getDispatcher()::get,
        ClockHolder.getClock()::get
    )
}

/**
 * The five arguments bind positionally, with the lambda returning Unit first, then the dispatcher,
 * search module, session state and router.
 */
val fileSyncRefresherProvider = ProviderModule.of {
    FileSyncRefresher(
        { Unit },
        DispatcherHolder.getDispatcher()::get,
        ModuleRegistry.getSearchModule()::get,
        DatabaseDaos.getUserSessionState()::get,
        ServiceModules.getRouter()::get
    )
}

val directoryCreatorProvider = ProviderModule.of {
    DirectoryCreator(
        CoroutineHolder.getInstance()::get,
        ModuleRegistry.getTertiaryStore()::get,
        ModuleRegistry.getSettingsModule()::get,
        ModuleRegistry.getSyncModule()::get,
        DatabaseDaos.getOfflineState()::get,
        StatsigProviderHolder.getProvider()::get,
        ModuleRegistry.getProfileModule()::get
    )
}

/**
 * This holds a plain function rather than a ProviderModule binding, so every invocation runs
 * createServiceGraph again. Because createServiceGraph is a top-level function, using it above its
 * declaration has no initialization-order constraint, unlike the provider vals.
 */
val fileDownloadUseCaseFactory: () -> FileDownloadUseCase = { createServiceGraph() }

val startFileUploadUseCaseProvider = ProviderModule.of {
    // The five leading arguments bind by position, starting with the lambda returning Unit, so
    // their order must track StartFileUploadUseCaseInternalImpl's constructor. The named ones
    // after them may appear in any order.
    StartFileUploadUseCaseInternalImpl(
        { Unit },
        ModuleRegistry.getSessionModule()::get,
        CoroutineHolder.getInstance()::get,
        ModuleRegistry.getTertiaryStore()::get,
        ModuleRegistry.getSettingsModule()::get,
        idMappingResolver = idMappingResolverProvider::get,
        remainingStorageProvider = remainingStorageProviderProvider::get,
        syncModule = ModuleRegistry.getSyncModule()::get,
        offlineState = DatabaseDaos.getOfflineState()::get,
        accountRefresher = accountRefresherProvider::get,
        statsigProvider = StatsigProviderHolder.getProvider()::get
    )
}

val fileUploadPipelineProvider = ProviderModule.of {
    FileUploadPipeline(
        scope = CoroutineHolder.getInstance()::get,
        tertiaryStore = ModuleRegistry.getTertiaryStore()::get,
        settingsModule = ModuleRegistry.getSettingsModule()::get,
        idMappingResolver = idMappingResolverProvider::get,
        syncModule = ModuleRegistry.getSyncModule()::get,
        offlineState = DatabaseDaos.getOfflineState()::get,
        statsigProvider = StatsigProviderHolder.getProvider()::get,
        authModule = ModuleRegistry.getAuthModule()::get,
        profileModule = ModuleRegistry.getProfileModule()::get
    )
}

/**
 * Every argument here is positional. The same accessors are passed by name to FileUploadPipeline
 * and RemoveFromTrashUseCaseImpl, but in this call only their order ties each one to
 * MoveEntryUseCase's parameters.
 */
val moveEntryUseCaseProvider = ProviderModule.of {
    MoveEntryUseCase(
        CoroutineHolder.getInstance()::get,
        ModuleRegistry.getTertiaryStore()::get,
        ModuleRegistry.getSettingsModule()::get,
        idMappingResolverProvider::get,
        ModuleRegistry.getSyncModule()::get,
        DatabaseDaos.getOfflineState()::get,
        StatsigProviderHolder.getProvider()::get,
        ModuleRegistry.getProfileModule()::get
    )
}

val removeFromTrashUseCaseProvider = ProviderModule.of {
    // Only the ContentModule accessor is positional and must stay first. Note that this binding
    // gets no settings module, unlike the other file-mutating use cases around it.
    RemoveFromTrashUseCaseImpl(
        ModuleRegistry.getContentModule()::get,
        scope = CoroutineHolder.getInstance()::get,
        tertiaryStore = ModuleRegistry.getTertiaryStore()::get,
        syncModule = ModuleRegistry.getSyncModule()::get,
        offlineState = DatabaseDaos.getOfflineState()::get,
        statsigProvider = StatsigProviderHolder.getProvider()::get,
        authModule = ModuleRegistry.getAuthModule()::get,
        profileModule = ModuleRegistry.getProfileModule()::get
    )
}

val fileRenamerProvider = ProviderModule.of {
    FileRenamer(
        ModuleRegistry.getSessionModule()::get,
        CoroutineHolder.getInstance()::get,
        ModuleRegistry.getTertiaryStore()::get,
        ModuleRegistry.getSettingsModule()::get,
        ModuleRegistry.getSyncModule()::get,
        DatabaseDaos.getOfflineState()::get,
        StatsigProviderHolder.getProvider()::get,
        ModuleRegistry.getProfileModule()::get
    )
}

val trashRestorerProvider = ProviderModule.of {
    TrashRestorer(
        CoroutineHolder.getInstance()::get,
        ModuleRegistry.getTertiaryStore()::get,
        ModuleRegistry.getSyncModule()::get,
        DatabaseDaos.getOfflineState()::get,
        StatsigProviderHolder.getProvider()::get,
        ModuleRegistry.getAuthModule()::get
    )
}

val fileDownloadStopperProvider = ProviderModule.of {
    FileDownloadStopper()
}

val fileUploadStopperProvider = ProviderModule.of {
    FileUploadStopper(DatabaseDaos.getFileSystemDaos()::get)
}

val moveToTrashWorkStopperProvider = ProviderModule.of {
    MoveToTrashWorkStopper()
}

val moveWorkStopperProvider = ProviderModule.of {
    MoveWorkStopper()
}

val pelriLorUploadStopperProvider = ProviderModule.of {
    PelriLorUploadStopper(DatabaseDaos.getFileSystemDaos()::get)
}

val stopPelriLorUseCaseProvider = ProviderModule.of {
    StopPelriLorUseCase(DatabaseDaos.getFileSystemDaos()::get)
}

val trashWorkStopperProvider = ProviderModule.of {
    TrashWorkStopper()
}

val restoreFromTrashStopperProvider = ProviderModule.of {
    RestoreFromTrashStopper()
}

/**
 * freePlanProviderProvider::get and ServiceModules.getSink()::get both end up here.
 * FreePlanProvider is built from the same sink accessor, so both paths resolve it through
 * getSink().
 */
val subscribeToFreePlanProvider = ProviderModule.of {
    SubscribeToFreePlan(
        ModuleRegistry.getContentModule()::get,
        DispatcherHolder.getDispatcher()::get,
        freePlanProviderProvider::get,
        ServiceModules.getSink()::get,
        DatabaseDaos.getUserDao()::get
    )
}

/**
 * This takes both the dispatcher and the coroutine instance, together with the clock and gateway
 * accessors. All four are positional.
 */
val userKeyValidatorProvider = ProviderModule.of {
    UserKeyValidatorImpl(
        DispatcherHolder.getDispatcher()::get,
        CoroutineHolder.getInstance()::get,
        ModuleRegistry.getClockModule()::get,
        ServiceModules.getGateway()::get
    )
}

val fileSortingRuleUpdaterProvider = ProviderModule.of {
    FileSortingRuleUpdater(DatabaseDaos.getFileSortingDao()::get)
}

val presentationModeUpdaterProvider = ProviderModule.of {
    PresentationModeUpdater(DatabaseDaos.getPresentationModeDao()::get)
}

val settingsUpdaterProvider = ProviderModule.of {
    SettingsUpdater(DatabaseDaos.getSettingsDao()::get)
}

/** Creates a new FileDownloadUseCase on every call. */
fun createServiceGraph(): FileDownloadUseCase = FileDownloadUseCase(
    fileHelpers = { Unit },
    sessionContext = ModuleRegistry.getSessionModule()::get,
    dispatcher = CoroutineHolder.getInstance()::get,
    tertiaryStore = ModuleRegistry.getTertiaryStore()::get,
    settingsResolver = ModuleRegistry.getSettingsModule()::get,
    fileListBox = ModuleRegistry.getSyncModule()::get,
    sink = StatsigProviderHolder.getProvider()::get
)
