package app.dao

import app.filesystem3.EnvironmentEntity

/**
 * Adds an explicit read and upsert of the single environment row.
 */
abstract class StartableWork : WorkRunner<EnvironmentEntity> {
    abstract suspend fun getEnvironment(): EnvironmentEntity?

    abstract suspend fun upsertEnvironment(environmentEntity: EnvironmentEntity): Long

    override suspend fun insert(entity: EnvironmentEntity): Long = upsertEnvironment(entity)
}
