package app.storage

import app.account2.RemoteStarter
import app.dao.StartableWork
import app.filesystem3.EnvironmentEntity

/**
 * The environment row as a snapshot; the DAO is fetched from the provider on every call. With no
 * row stored yet (a fresh install, or after sign-out cleared the database), the first reader has
 * [environmentSync] fetch and store it.
 */
class EnvironmentRepository(
    private val environmentDao: suspend () -> StartableWork,
    private val environmentSync: suspend () -> RemoteStarter,
) : TransferSnapshotReader {
    override suspend fun loadSnapshot() = environmentDao().getEnvironment() ?: seed()

    override suspend fun saveSnapshot(entity: EnvironmentEntity) {
        environmentDao().upsertEnvironment(entity)
    }

    private suspend fun seed(): EnvironmentEntity {
        environmentSync().syncEnvironment()
        return environmentDao().getEnvironment() ?: error("Missing environment.")
    }

    /**
     * The environment sync's view of the row: with none stored it takes every field from the
     * environment document; the empty values stand for "nothing stored" and are each replaced by
     * the document's.
     */
    fun orBlank(): TransferSnapshotReader = object : TransferSnapshotReader by this {
        override suspend fun loadSnapshot() =
            environmentDao().getEnvironment() ?: EnvironmentEntity("", "", "", "", "", "", "", "")
    }
}
