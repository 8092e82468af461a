/*
 * Builds the app's Dao-backed repositories and session-backed stores as top-level ObjectFactory
 * values registered through ProviderModule.provide. Each factory lambda asks DatabaseProvider for
 * the database, SessionProvider for session storage, or both, then passes them to one wrapper
 * type. Database-backed wrappers get bound getter references such as database::userDao, not Dao
 * objects. Several factories are declared as an interface or supertype (KeyProvider,
 * SettingsSource, LocalDataClearer), so callers see only that type.
 */
package app.database.dao

import app.persistence.DatabaseProvider
import app.provider.ProviderModule
import app.provider.ProviderModule.ObjectFactory
import app.session.SessionProvider
import app.storage.AccountDaoImpl
import app.storage.AuthenticationStoreImpl
import app.storage.CloudAssetRepository
import app.storage.EnvironmentRepository
import app.storage.FileSortingRepository
import app.storage.FileSystemRepository
import app.storage.KeyProvider
import app.storage.LocalDataCleaner
import app.storage.LocalDataClearer
import app.storage.PelriLorSettingsRepository
import app.storage.PreferenceReadKeyProvider
import app.storage.PresentationModeRepository
import app.storage.SettingsRepository
import app.storage.SettingsSource
import app.storage.ThumbnailDaoImpl
import app.storage.TransferRepository
import app.storage.TrashDaoImpl
import app.storage.UserDaoImpl
import app.storage.UserKeyStoreImpl
import app.storage.VolumeDaoImpl
import app.storage.WorkspaceDaoImpl

// Each provider waits for the database or session storage and hands the Dao getters on as suspend references.

val accountDao: ObjectFactory<AccountDaoImpl> = ProviderModule.provide {
    val database = DatabaseProvider.getDatabase()
    // The reference is bound to this database object, so AccountDaoImpl calls accountDao on it
    // each time it needs the Dao. The same pattern is used in every database-backed factory below.
    AccountDaoImpl(database::accountDao)
}

val offlineState: ObjectFactory<KeyProvider> = ProviderModule.provide {
    // Needs only session storage and never touches the database.
    PreferenceReadKeyProvider(SessionProvider.getSessionStorage())
}

val backgroundWorkDao: ObjectFactory<TransferRepository> = ProviderModule.provide {
    val database = DatabaseProvider.getDatabase()
    TransferRepository(database::backgroundWorkDao)
}

val cloudAssetMetadataItemDao: ObjectFactory<CloudAssetRepository> = ProviderModule.provide {
    val database = DatabaseProvider.getDatabase()
    CloudAssetRepository(database::cloudAssetMetadataItemDao)
}

val environmentDao: ObjectFactory<EnvironmentRepository> = ProviderModule.provide {
    val database = DatabaseProvider.getDatabase()
    // searchModule::invoke is bound when this lambda runs, so later calls go to that module
    // instance. This is the only factory here that passes a dependency beyond the database.
    EnvironmentRepository(database::environmentDao, app.modules.ModuleRegistry.searchModule::invoke)
}

val fileSortingDao: ObjectFactory<FileSortingRepository> = ProviderModule.provide {
    val database = DatabaseProvider.getDatabase()
    FileSortingRepository(database::fileSortingDao)
}

val fileSystemDaos: ObjectFactory<FileSystemRepository> = ProviderModule.provide {
    // Each Dao reference below is bound to the object returned by its own getDatabase call.
    val entryDatabase = DatabaseProvider.getDatabase()
    val pointerDatabase = DatabaseProvider.getDatabase()
    FileSystemRepository(entryDatabase::fileSystemEntryDao, pointerDatabase::fileSystemEntryFilteredDao)
}

val pelriLorSettingsDao: ObjectFactory<PelriLorSettingsRepository> = ProviderModule.provide {
    val database = DatabaseProvider.getDatabase()
    PelriLorSettingsRepository(database::pelriLorSettingsDao)
}

val presentationModeDao: ObjectFactory<PresentationModeRepository> = ProviderModule.provide {
    val database = DatabaseProvider.getDatabase()
    PresentationModeRepository(database::presentationDao)
}

val networkState: ObjectFactory<UserKeyStoreImpl> = ProviderModule.provide {
    UserKeyStoreImpl(SessionProvider.getSessionStorage())
}

val settingsDao: ObjectFactory<SettingsSource> = ProviderModule.provide {
    val database = DatabaseProvider.getDatabase()
    // Declared as SettingsSource, so consumers get only that type's members, not
    // SettingsRepository's.
    SettingsRepository(database::settingsDao)
}

val userSessionState: ObjectFactory<LocalDataClearer> = ProviderModule.provide {
    val database = DatabaseProvider.getDatabase()
    // Gets the whole database object and session storage rather than one Dao reference, since it
    // works across both stores.
    LocalDataCleaner(database, SessionProvider.getSessionStorage())
}

val thumbnailDao: ObjectFactory<ThumbnailDaoImpl> = ProviderModule.provide {
    val database = DatabaseProvider.getDatabase()
    ThumbnailDaoImpl(database::thumbnailDao)
}

val trashDao: ObjectFactory<TrashDaoImpl> = ProviderModule.provide {
    val database = DatabaseProvider.getDatabase()
    TrashDaoImpl(database::trashDao)
}

val sessionState: ObjectFactory<AuthenticationStoreImpl> = ProviderModule.provide {
    // Like networkState, it is built from session storage alone.
    AuthenticationStoreImpl(SessionProvider.getSessionStorage())
}

val userDao: ObjectFactory<UserDaoImpl> = ProviderModule.provide {
    val database = DatabaseProvider.getDatabase()
    UserDaoImpl(database::userDao)
}

val volumeDao: ObjectFactory<VolumeDaoImpl> = ProviderModule.provide {
    val database = DatabaseProvider.getDatabase()
    VolumeDaoImpl(database::volumeDao)
}

val workspaceDao: ObjectFactory<WorkspaceDaoImpl> = ProviderModule.provide {
    val database = DatabaseProvider.getDatabase()
    WorkspaceDaoImpl(database::workspaceDao)
}
