/*
 * Lazily builds the AppWorkerFactory that WorkManager is configured with, along with the
 * repositories it needs. blocks feeds dags; dags and records feed entries and volumes; the use
 * case lambdas passed to the factory combine these with ModuleRegistry modules and ProvidersModule
 * providers. Dependencies are handed over as function references or lambdas, so nothing is
 * resolved until it is invoked. Each use case lambda constructs a new object every time the
 * factory invokes it. This graph constructs its own BlockRemoteDataSource and
 * MutableRecordRemoteDataSource instead of reading secondaryStore and router from wiring.
 */
package workerfactory

import app.account2.VolumeRepositoryImpl
import app.auth.coroutines.CoroutineHolder
import app.block.repository.BlockRepositoryImpl
import app.dag.DagRepositoryImpl
import app.database.dao.backgroundWorkDao
import app.database.dao.cloudAssetMetadataItemDao
import app.database.dao.environmentDao
import app.database.dao.fileSystemDaos
import app.database.dao.offlineState
import app.database.dao.volumeDao
import app.filesystem.DirectoryCreator
import app.filesystem.FileRenamer
import app.filesystem.FileUploadPipeline
import app.filesystem.IdMappingResolver
import app.filesystem.MoveEntryUseCase
import app.filesystem.RemoveFromTrashUseCaseImpl
import app.modules.ModuleRegistry
import app.filesystem.StorageFullPredicate
import app.filesystem.TrashRestorer
import app.filesystem.TriedFailurePredicate
import app.network2.clientFactory
import app.provider.ProviderModule
import app.sync2.MutableRecordRemoteDataSource
import app.work2.AppWorkerFactory
import dispatch.DispatcherHolder
import app.continuation.ProvidersModule
import repository.SettingsRepository
import storage.BlockRemoteDataSource
import sync.SyncRepository
import time.stamp.DefaultTimestampProvider

// The worker factory WorkManager is configured with (HiveDiskApplication.workManagerConfiguration),
// built over the repositories in the build; upload, download, entry inflation and contribution come
// from ProvidersModule.

private val blocks = ProviderModule.provide {
    // The remote source is passed as a lambda, and each invocation of that lambda constructs a new
    // BlockRemoteDataSource over the shared dispatcher, environment and client.
    BlockRepositoryImpl({
        BlockRemoteDataSource(DispatcherHolder.instance::invoke, environmentDao::invoke, clientFactory::invoke)
    }, CoroutineHolder.instance::get)
}
/**
 * blocks is passed as a bound reference to get, so the block repository is only looked up when
 * DagRepositoryImpl invokes it.
 */
private val dags = ProviderModule.provide { DagRepositoryImpl(blocks::get, CoroutineHolder.instance::get) }
private val records = ProviderModule.provide {
    // SyncRepository takes the crypto accessor, a lambda that constructs a fresh mutable-record
    // remote source per invocation, the offline state and the volume DAO.
    SyncRepository(CoroutineHolder.instance::get, {
        MutableRecordRemoteDataSource(DispatcherHolder.instance::invoke, environmentDao::invoke, clientFactory::invoke)
    }, offlineState::get, volumeDao::get)
}
/**
 * The named arguments carry these values: userModule receives dags and syncModule receives
 * records; the remaining arguments are the background-work, cloud-asset and file-system DAOs.
 */
private val entries = ProviderModule.provide {
    SettingsRepository(backgroundWorkDao = backgroundWorkDao::get, cloudAssetMetadataItemDao = cloudAssetMetadataItemDao::get,
        userModule = dags::get, fileSystemDaos = fileSystemDaos::get, syncModule = records::get)
}
/**
 * volumes depends on dags and records plus the file-system and volume DAOs. timeProvider
 * constructs a new DefaultTimestampProvider on each invocation.
 */
private val volumes = ProviderModule.provide {
    VolumeRepositoryImpl(cryptography = CoroutineHolder.instance::get, dagRepository = dags::get, fileSystemEntryLocalDataSource = fileSystemDaos::get,
        mutableRecordRepository = records::get, timeProvider = { DefaultTimestampProvider() }, volumeLocalDataSource = volumeDao::get)
}

private val factory = ProviderModule.provide {
    // Upload, download, entry inflation, contribution and the photo-backup use cases come straight
    // from ProvidersModule. Directory creation, move, trash, restore-from-trash, remove-from-trash
    // and rename are assembled here from the local repositories. Download failures are classified
    // by TriedFailurePredicate and upload failures by StorageFullPredicate, each built fresh per
    // invocation. startMoveToTrashUseCase is served by a FileUploadPipeline built with the trash
    // module.
    AppWorkerFactory(
        deletePendingLocalPelriLorFilesUseCase = ProvidersModule.pendingFileRepositoryProvider::get,
        schedulePhotosForBackupUseCaseInternal = ProvidersModule.pelriLorSchedulerProvider::get,
        setPelriLorDirectoryMutableRecordIdInUserProfileUseCase = ProvidersModule.pelriLorDirectoryIdSetterProvider::get,
        fileDownloadExceptionClassifier = { TriedFailurePredicate() },
        fileUploadExceptionClassifier = { StorageFullPredicate() },
        getInflatedFileSystemEntryAndAllDetailUseCase = ProvidersModule.fileSystemEntryInflaterProvider::get,
        sendMobileContributionUseCase = ProvidersModule.mobileContributionSenderProvider::get,
        startDirectoryCreateUseCaseInternal = {
            DirectoryCreator(CoroutineHolder.instance::get, dags::get, entries::get, records::get, offlineState::get, { DefaultTimestampProvider() }, volumes::get)
        },
        startFileDownloadUseCase = { ProvidersModule.createServiceGraph() },
        startFileUploadUseCaseInternal = ProvidersModule.startFileUploadUseCaseProvider::get,
        startMoveToTrashUseCase = {
            FileUploadPipeline(CoroutineHolder.instance::get, dags::get, entries::get, { IdMappingResolver(entries::get, volumes::get, ModuleRegistry.fileSystemModule::get) }, records::get, offlineState::get,
                { DefaultTimestampProvider() }, ModuleRegistry.trashModule::get, volumes::get)
        },
        startMoveUseCase = {
            MoveEntryUseCase(CoroutineHolder.instance::get, dags::get, entries::get, { IdMappingResolver(entries::get, volumes::get, ModuleRegistry.fileSystemModule::get) },
                records::get, offlineState::get, { DefaultTimestampProvider() }, volumes::get)
        },
        startRemoveFromTrashUseCase = {
            RemoveFromTrashUseCaseImpl(ModuleRegistry.contentModule::get, CoroutineHolder.instance::get, dags::get, records::get, offlineState::get,
                { DefaultTimestampProvider() }, ModuleRegistry.trashModule::get, volumes::get)
        },
        startRenameUseCaseInternal = {
            FileRenamer(blocks::get, CoroutineHolder.instance::get, dags::get, entries::get, records::get, offlineState::get, { DefaultTimestampProvider() }, volumes::get)
        },
        startRestoreFromTrashUseCase = {
            TrashRestorer(CoroutineHolder.instance::get, dags::get, records::get, offlineState::get, { DefaultTimestampProvider() }, ModuleRegistry.trashModule::get)
        },
    )
}

/**
 * Returns the ProviderModule itself rather than a factory instance, leaving the point at which the
 * factory is built to whoever reads it.
 */
internal fun workerFactoryProvider(): ProviderModule<AppWorkerFactory> = factory
