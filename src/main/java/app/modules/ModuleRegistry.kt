/*
 * Wires the app's repositories together in one registry object, where each property hands a
 * constructor call to ProviderModule.provide. Data sources, stores and dispatch helpers are
 * injected as bound invoke references. Some modules also feed others the same way: sessionModule
 * feeds userModule and networkModule, while userModule and syncModule feed the settings, trash,
 * volume and file-system modules. Because these references sit inside the provide blocks, a
 * module's dependencies are read when its block runs, not while the registry initializes.
 */
package app.modules

import app.auth.coroutines.CoroutineHolder.instance as coroutineHolder
import app.database.dao.accountDao
import app.database.dao.backgroundWorkDao
import app.database.dao.cloudAssetMetadataItemDao
import app.database.dao.environmentDao
import app.database.dao.fileSystemDaos
import app.database.dao.networkState
import app.database.dao.offlineState
import app.database.dao.userDao
import app.database.dao.pelriLorSettingsDao
import app.database.dao.sessionState
import app.database.dao.thumbnailDao
import app.database.dao.trashDao
import app.database.dao.volumeDao
import app.database.dao.workspaceDao
import experiments.statsigProvider
import app.provider.ProviderModule
import app.account2.UserKeyRepository
import app.account2.AccountingRepositoryImpl
import app.account2.WorkspaceRepositoryImpl
import app.account2.ThumbnailGenerator
import app.account2.UserRepositoryImpl
import app.account2.EnvironmentSyncRepository
import repository.SettingsRepository
import app.account2.PelriLorSettingsRepository
import app.account2.TrashRepositoryImpl
import app.account2.VolumeRepositoryImpl
import app.block.repository.BlockRepositoryImpl
import sync.SyncRepository
import dispatch.DispatcherHolder.instance as clockHolder
import app.dag.DagRepositoryImpl
import wiring.gateway
import wiring.primaryStore
import wiring.queue
import wiring.router
import wiring.secondaryStore

// Each module is built lazily by its provider; dependencies are handed over
// as the suspend invoke of their own providers.
object ModuleRegistry {

val contentModule = ProviderModule.provide {
    // The four references are passed by position, so their order must match
    // AccountingRepositoryImpl's constructor parameters.
    AccountingRepositoryImpl(
        accountDao::invoke,
        primaryStore::invoke,
        clockHolder::invoke,
        gateway::invoke
    )
}

val sessionModule = ProviderModule.provide {
    // userModule and networkModule both receive sessionModule::invoke, so this BlockRepositoryImpl
    // provider is shared by them.
    BlockRepositoryImpl(secondaryStore::invoke, coroutineHolder::invoke)
}

val searchModule = ProviderModule.provide {
    // The middle lambda calls environmentDao() again on each invocation and applies orBlank() to
    // what it returns, instead of passing environmentDao::invoke directly.
    EnvironmentSyncRepository(clockHolder::invoke, { environmentDao().orBlank() }, queue::invoke)
}

val syncModule = ProviderModule.provide {
    SyncRepository(coroutineHolder::invoke, router::invoke, offlineState::invoke, volumeDao::invoke)
}

val userModule = ProviderModule.provide {
    // The bound reference sessionModule::invoke reads its receiver when this block runs.
    DagRepositoryImpl(sessionModule::invoke, coroutineHolder::invoke)
}

val settingsModule = ProviderModule.provide {
    // Named arguments keep this wiring independent of SettingsRepository's parameter order.
    SettingsRepository(
        backgroundWorkDao = backgroundWorkDao::invoke,
        cloudAssetMetadataItemDao = cloudAssetMetadataItemDao::invoke,
        userModule = userModule::invoke,
        fileSystemDaos = fileSystemDaos::invoke,
        syncModule = syncModule::invoke,
    )
}

val storageModule = ProviderModule.provide {
    PelriLorSettingsRepository(pelriLorSettingsDao::invoke)
}

val networkModule = ProviderModule.provide {
    ThumbnailGenerator(
        blockRepository = sessionModule::invoke,
        fileSystemEntryLocalDataSource = fileSystemDaos::invoke,
        mutableRecordRepository = syncModule::invoke,
        readKeyLocalDataSource = offlineState::invoke,
        thumbnailLocalDataSource = thumbnailDao::invoke
    )
}

/**
 * These arguments match volumeModule's cryptography, dagRepository, timeProvider and
 * mutableRecordRepository wiring, so both share the userModule and syncModule providers.
 */
val trashModule = ProviderModule.provide {
    TrashRepositoryImpl(
        cryptography = coroutineHolder::invoke,
        dagRepository = userModule::invoke,
        fileSystemEntryLocalDataSource = fileSystemDaos::invoke,
        mutableRecordRepository = syncModule::invoke,
        timeProvider = statsigProvider::invoke,
        trashLocalDataSource = trashDao::invoke
    )
}

val clockModule = ProviderModule.provide {
    UserKeyRepository(networkState::invoke)
}

/**
 * internal limits this provider to the same Kotlin module, unlike the other properties in the
 * registry.
 */
internal val paymentModule = ProviderModule.provide {
    UserRepositoryImpl(userDao::invoke, gateway::invoke)
}

val volumeModule = ProviderModule.provide {
    VolumeRepositoryImpl(
        cryptography = coroutineHolder::invoke,
        dagRepository = userModule::invoke,
        fileSystemEntryLocalDataSource = fileSystemDaos::invoke,
        volumeLocalDataSource = volumeDao::invoke,
        timeProvider = statsigProvider::invoke,
        mutableRecordRepository = syncModule::invoke
    )
}

/**
 * Each label is a WorkspaceRepositoryImpl parameter name, and the value bound to it is the
 * provider reference that follows, so changing a label or reference changes what the repository
 * receives.
 */
val fileSystemModule = ProviderModule.provide {
    WorkspaceRepositoryImpl(
        authenticationLocalDataSource = clockHolder::invoke,
        cryptography = coroutineHolder::invoke,
        dagRepository = userModule::invoke,
        readKeyLocalDataSource = offlineState::invoke,
        trashLocalDataSource = trashDao::invoke,
        userKeyLocalDataSource = networkState::invoke,
        userRemoteDataSource = gateway::invoke,
        volumeLocalDataSource = volumeDao::invoke,
        workspaceLocalDataSource = workspaceDao::invoke,
        mutableRecordRepository = syncModule::invoke
    )
}
}
