package wiring

import app.account.AccountRemoteSource
import app.account.AccountingRemote
import app.account.EnvironmentRepository
import app.account.UserRemoteDataSource
import app.database.dao.environmentDao
import app.network2.clientFactory
import app.provider.ProviderModule
import app.sync2.MutableRecordRemoteDataSource
import dispatch.DispatcherHolder
import storage.BlockRemoteDataSource

// The remote data sources ModuleRegistry's repositories take, each built once over the shared
// HTTP client, the authentication manager and the stored environment.

/** The user API. */
val gateway = ProviderModule.provide {
    UserRemoteDataSource(DispatcherHolder.instance::invoke, environmentDao::invoke, clientFactory::invoke)
}

/** The accounting API. */
val primaryStore: ProviderModule<AccountingRemote> = ProviderModule.provide {
    AccountRemoteSource(DispatcherHolder.instance::invoke, environmentDao::invoke, clientFactory::invoke)
}

/** The block store. */
val secondaryStore = ProviderModule.provide {
    BlockRemoteDataSource(DispatcherHolder.instance::invoke, environmentDao::invoke, clientFactory::invoke)
}

/** The environment fetch. */
val queue = ProviderModule.provide { EnvironmentRepository(clientFactory::invoke) }

/** The mutable-record batch call. */
val router = ProviderModule.provide {
    MutableRecordRemoteDataSource(DispatcherHolder.instance::invoke, environmentDao::invoke, clientFactory::invoke)
}
