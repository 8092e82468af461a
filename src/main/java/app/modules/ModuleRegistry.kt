package app.modules

import coroutines.coroutineHolder
import database.accountDao
import database.backgroundWorkDao
import database.cloudAssetMetadataItemDao
import database.environmentDao
import database.fileSystemDaos
import database.networkState
import database.offlineState
import database.paymentDao
import database.photoBackupSettingsDao
import database.sessionState
import database.thumbnailDao
import database.trashDao
import database.volumeDao
import database.workspaceDao
import experiments.statsigProvider
import app.provider.ProviderModule
import repository.ClockRepository
import repository.ContentRepository
import repository.FileSystemRepository
import repository.NetworkRepository
import repository.PaymentRepository
import repository.SearchRepository
import repository.SettingsRepository
import repository.StorageRepository
import repository.TrashRepository
import repository.VolumeRepository
import session.SessionRepository
import sync.SyncRepository
import time.clockHolder
import user.UserRepository
import wiring.gateway
import wiring.primaryStore
import wiring.queue
import wiring.router
import wiring.secondaryStore

// Each module is built lazily by its provider; dependencies are handed over
// as the suspend invoke of their own providers.

val contentModule = ProviderModule.provide {
    // Each argument is a callable reference, not a call, so a dependency is only obtained when
    // ContentRepository invokes it.
    ContentRepository(
        accountDao::invoke,
        primaryStore::invoke,
        clockHolder::invoke,
        gateway::invoke
    )
}

/**
 * userModule and networkModule both take this provider, so a change to SessionRepository's
 * construction reaches both.
 */
val sessionModule = ProviderModule.provide {
    SessionRepository(secondaryStore::invoke, coroutineHolder::invoke)
}

val searchModule = ProviderModule.provide {
    SearchRepository(clockHolder::invoke, environmentDao::invoke, queue::invoke)
}

/**
 * settingsModule, networkModule, trashModule, volumeModule and fileSystemModule all take this
 * provider, so a change here reaches each of them.
 */
val syncModule = ProviderModule.provide {
    SyncRepository(coroutineHolder::invoke, router::invoke, offlineState::invoke, volumeDao::invoke)
}

val userModule = ProviderModule.provide {
    // The receiver of sessionModule::invoke is read when this lambda runs. sessionModule is
    // declared above, so keep dependencies declared before the modules that use them.
    UserRepository(sessionModule::invoke, coroutineHolder::invoke)
}

val settingsModule = ProviderModule.provide {
    // Named arguments tie each provider to its parameter even if the constructor's parameter order
    // changes.
    SettingsRepository(
        backgroundWorkDao = backgroundWorkDao::invoke,
        cloudAssetMetadataItemDao = cloudAssetMetadataItemDao::invoke,
        userModule = userModule::invoke,
        fileSystemDaos = fileSystemDaos::invoke,
        syncModule = syncModule::invoke,
    )
}

val storageModule = ProviderModule.provide {
    StorageRepository(photoBackupSettingsDao::invoke)
}

val networkModule = ProviderModule.provide {
    NetworkRepository(
        sessionModule = sessionModule::invoke,
        fileSystemDaos = fileSystemDaos::invoke,
        syncModule = syncModule::invoke,
        offlineState = offlineState::invoke,
        thumbnailDao = thumbnailDao::invoke
    )
}

val trashModule = ProviderModule.provide {
    TrashRepository(
        coroutineHolder = coroutineHolder::invoke,
        userModule = userModule::invoke,
        fileSystemDaos = fileSystemDaos::invoke,
        syncModule = syncModule::invoke,
        statsigProvider = statsigProvider::invoke,
        trashDao = trashDao::invoke
    )
}

val clockModule = ProviderModule.provide {
    ClockRepository(networkState::invoke)
}

val paymentModule = ProviderModule.provide {
    PaymentRepository(paymentDao::invoke, gateway::invoke)
}

val volumeModule = ProviderModule.provide {
    VolumeRepository(
        coroutineHolder = coroutineHolder::invoke,
        userModule = userModule::invoke,
        fileSystemDaos = fileSystemDaos::invoke,
        volumeDao = volumeDao::invoke,
        statsigProvider = statsigProvider::invoke,
        syncModule = syncModule::invoke
    )
}

/**
 * This depends on both userModule and syncModule, which are declared earlier in this file.
 */
val fileSystemModule = ProviderModule.provide {
    FileSystemRepository(
        sessionState = sessionState::invoke,
        coroutineHolder = coroutineHolder::invoke,
        userModule = userModule::invoke,
        offlineState = offlineState::invoke,
        trashDao = trashDao::invoke,
        networkState = networkState::invoke,
        gateway = gateway::invoke,
        volumeDao = volumeDao::invoke,
        workspaceDao = workspaceDao::invoke,
        syncModule = syncModule::invoke
    )
}
