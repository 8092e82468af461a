/*
 * Answers volume queries from a RootVolumeStore obtained per call from the suspend factory. A
 * missing single result becomes an IllegalStateException.
 */
package app.storage

import app.dao.RootVolumeStore
import app.data2.BaseIdDao
import app.filesystem3.Entity
import app.model.VolumeFilter

class VolumeDaoImpl(
  private val volumeDao: suspend () -> RootVolumeStore,
) : BaseIdDao<Entity>(volumeDao), PageSource {
  override suspend fun getRootVolume() = volumeDao().loadRootVolumes() ?: error("Cannot get root volume locally.")

  override suspend fun getVolume(name: String) = volumeDao().getRootVolumeByName(name) ?: error("Cannot get volume locally.")

  override suspend fun getVolumes() = volumeDao().observeRootVolumes()

  /**
   * There is no else branch, so a new VolumeFilter subtype will not compile until it is handled
   * here.
   */
  override suspend fun find(filter: VolumeFilter) = when (filter) {
    is VolumeFilter.ByWorkspace -> volumeDao().findRootVolumeById(filter.workspaceId)
  }
}
