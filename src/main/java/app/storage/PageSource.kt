package app.storage

import app.data2.IdDao
import app.filesystem3.Entity
import app.filesystem3.VolumeEntity
import app.model.VolumeFilter
import kotlinx.coroutines.flow.Flow

/**
 * The stored volumes.
 */
interface PageSource : IdDao<Entity> {
    suspend fun getRootVolume(): VolumeEntity

    suspend fun getVolume(name: String): VolumeEntity

    /**
     * Emits the local id of the root volume, and again on every change.
     */
    suspend fun getVolumes(): Flow<Long?>

    /**
     * Remote id to local id of the volumes the filter selects.
     */
    suspend fun find(filter: VolumeFilter): Map<String, Long>
}
