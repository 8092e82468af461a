package app.dao

import app.filesystem3.PelriLorEntry

import kotlinx.coroutines.flow.Flow

/**
 * The battery and network flags are set through separate suspending calls, each independent of
 * the read and the delete.
 */
abstract class WorkStateSource : WorkRunner<PelriLorEntry> {
    abstract fun getWorkStateFlow(): Flow<PelriLorEntry?>

    abstract suspend fun setBatteryRequired(enabled: Boolean)

    abstract suspend fun setNetworkRequired(enabled: Boolean)

    abstract suspend fun deleteAll()

    abstract suspend fun stopWork(): PelriLorEntry?

    abstract suspend fun upsertSettings(settings: PelriLorEntry): Long

    override suspend fun insert(entity: PelriLorEntry): Long = upsertSettings(entity)
}
