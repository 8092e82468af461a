package app.storage

import app.filesystem3.EnvironmentEntity

/**
 * Implementers provide only load and save, and every getter below defaults to a fresh
 * loadSnapshot.
 */
interface TransferSnapshotReader {
    suspend fun loadSnapshot(): EnvironmentEntity
    suspend fun saveSnapshot(entity: EnvironmentEntity)

    /**
     * Each getter reloads the whole snapshot, so reading several values means several loads.
     */
    suspend fun getStatus(): String = loadSnapshot().paymentUrl

    suspend fun getName(): String = loadSnapshot().helperNodeUrl

    suspend fun getId(): String = loadSnapshot().analyticsToken

    suspend fun getSize(): String = loadSnapshot().zitadelDomain

    suspend fun getOwner(): String = loadSnapshot().platformUrl

    suspend fun getError(): String = loadSnapshot().userProfileUrl

    suspend fun getProgress(): String = loadSnapshot().zitadelClientId

    suspend fun getUrl(): String = loadSnapshot().mutablePlatformUrl
}
