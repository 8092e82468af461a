/*
 * Declares root-volume queries for a workspace drive and routes the inherited fetchRootVolume to
 * findRootVolumeById. The name-based queries fall back to DEFAULT_ROOT_NAMES when no list is
 * passed.
 */
package app.dao

import app.filesystem3.DriveId
import app.filesystem3.VolumeEntity
import kotlinx.coroutines.flow.Flow

/**
 * Root volume lookups, by default matched against [DEFAULT_ROOT_NAMES].
 */
abstract class RootVolumeStore : VolumeDao<DriveId.Workspace>() {
    abstract fun getRootVolumeByName(volumeMutableRecordId: String): VolumeEntity?

    abstract fun loadRootVolumes(rootVolumeNames: List<String> = DEFAULT_ROOT_NAMES): VolumeEntity?

    abstract fun observeRootVolumes(rootVolumeNames: List<String> = DEFAULT_ROOT_NAMES): Flow<Long?>

    abstract suspend fun findRootVolumeById(parentId: Long): Map<String, Long>

    /**
     * Passes the drive's workspaceId as the parent id, so the result is whatever map
     * findRootVolumeById builds for it.
     */
    override suspend fun fetchRootVolume(driveId: DriveId.Workspace): Map<String, Long> =
        findRootVolumeById(driveId.workspaceId)

    companion object {
        val DEFAULT_ROOT_NAMES = listOf(
            "Armazenar",
            "Default Volume",
            "Default volume",
            "Guardar",
            "My Disk",
            "Stocker",
            "Store",
        )
    }
}
