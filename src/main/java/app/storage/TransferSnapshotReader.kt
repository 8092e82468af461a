/*
 * Loads and saves one EnvironmentEntity snapshot; implementers supply only those two methods, and
 * each default getter loads the full snapshot again and returns one of its string fields.
 */
package app.storage

import app.filesystem3.EnvironmentEntity

interface TransferSnapshotReader {
    suspend fun loadSnapshot(): EnvironmentEntity
    suspend fun saveSnapshot(entity: EnvironmentEntity)

    /**
     * There is no caching, so each getter call runs loadSnapshot once more.
     */
    suspend fun getPaymentUrl(): String = loadSnapshot().paymentUrl

    suspend fun getHelperNodeUrl(): String = loadSnapshot().helperNodeUrl

    suspend fun getAnalyticsToken(): String = loadSnapshot().analyticsToken

    suspend fun getZitadelDomain(): String = loadSnapshot().zitadelDomain

    suspend fun getPlatformUrl(): String = loadSnapshot().platformUrl

    suspend fun getUserProfileUrl(): String = loadSnapshot().userProfileUrl

    suspend fun getZitadelClientId(): String = loadSnapshot().zitadelClientId

    suspend fun getMutablePlatformUrl(): String = loadSnapshot().mutablePlatformUrl
}
