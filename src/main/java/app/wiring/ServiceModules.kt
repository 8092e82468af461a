package app.wiring

import app.account.DeviceRepository
import app.account.NodeContributionClient
import app.account.SubscriptionRemoteSource
import app.database.dao.environmentDao
import app.network2.clientFactory
import app.provider.ProviderModule
import dispatch.DispatcherHolder

/**
 * The remote data sources the use cases take, each built once over the shared HTTP client, the
 * authentication manager and the stored environment (the user API and the mutable-record batch
 * call are the ones in wiring/RemoteSources.kt).
 */
object ServiceModules {
    private val sink = ProviderModule.provide {
        SubscriptionRemoteSource(DispatcherHolder.instance::invoke, environmentDao::invoke, clientFactory::invoke)
    }

    private val deviceService = ProviderModule.provide {
        DeviceRepository(DispatcherHolder.instance::invoke, environmentDao::invoke, clientFactory::invoke)
    }

    private val contributionService = ProviderModule.provide {
        NodeContributionClient(DispatcherHolder.instance::invoke, environmentDao::invoke, clientFactory::invoke)
    }

    /** The user API. */
    fun getGateway() = wiring.gateway

    /** The mutable-record batch call. */
    fun getRouter() = wiring.router

    /** The plans and subscriptions API. */
    fun getSink() = sink

    /** The user's registered devices. */
    fun getDeviceService() = deviceService

    /** Where contributions are submitted. */
    fun getContributionService() = contributionService
}
