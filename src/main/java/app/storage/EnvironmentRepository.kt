package app.storage

import app.dao.StartableWork
import app.filesystem3.EnvironmentEntity

/**
 * The environment row as a snapshot; the DAO is fetched from the provider on every call.
 */
class EnvironmentRepository(
    private val environmentDao: suspend () -> StartableWork,
) : TransferSnapshotReader {
    override suspend fun loadSnapshot() = environmentDao().getEnvironment() ?: error("Missing environment.")

    override suspend fun saveSnapshot(entity: EnvironmentEntity) {
        environmentDao().upsertEnvironment(entity)
    }
}
