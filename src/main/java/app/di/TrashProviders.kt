package app.di

import app.continuation.ProvidersModule

/** The providers the trash screen's view model takes, under the names its factory calls. */
internal fun getAccountProvider() = ProvidersModule.accountRepositoryProvider
internal fun getInflateEntriesProvider() = ProvidersModule.fileSystemInflaterProvider
internal fun getRefreshTrashProvider() = ProvidersModule.trashRefresherProvider
internal fun getStopRemoveFromTrashProvider() = ProvidersModule.trashWorkStopperProvider
internal fun getStopRestoreFromTrashProvider() = ProvidersModule.restoreFromTrashStopperProvider
